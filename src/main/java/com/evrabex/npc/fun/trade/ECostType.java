/*
 * Four charge types, each holding a text that toString returns and get looks up.
 */
package com.evrabex.npc.fun.trade;

/**
 * 收费类型
 */
public enum ECostType {
	
	TONG_QIAN("铜币"),
	YUAN_BAO("元宝"),
	GONG_XUN("功勋"),
	SHENG_WANG("声望");
	
	private String desc;
	
	private ECostType(String _desc) {
		this.desc = _desc;
	}
	
	/**
	 * Linear scan in declaration order; an unknown or null text returns null.
	 */
	public static ECostType get(String _desc) {
		for (ECostType type : values()) {
			if (type.desc.equals(_desc)) return type;
		}
		return null;
	}
	
	@Override
	public String toString() {
		return this.desc;
	}
	
}
