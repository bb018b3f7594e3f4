/*
 * Two ways of counting a lasting effect, by minutes or by rounds, each paired with a byte code.
 */
package com.evrabex.effect.ability;

/**
 * 持续效果技能计数类型
 */
public enum ECountType {
	/** 时间 */
	TIME((byte) 1, "时间（分钟）"),
	/** 回合 */
	ROUND((byte) 2, "回合");

	private byte value;
	private String desc;

	/**
	 * The constants pass bytes that widen to int, and they are cast back, so the codes stay 1 and
	 * 2.
	 */
	ECountType(int _value, String _desc) {
		value = (byte) _value;
		desc = _desc;
	}

	@Override
	public String toString() {
		return desc;
	}

	public byte getValue() {
		return value;
	}
}
