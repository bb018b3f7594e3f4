/*
 * Goods categories looked up by exact constant name.
 */
package com.evrabex.goods.data;

public enum EGoodsType {
	MATERIAL,			// 材料
	TASK_TOOL,			//任务道具
	CONSUME,			//消耗品
	EQUIPMENT,			//装备
	SPECIAL,			//特殊品
	SUIT,				//套装
	;
	
	/**
	 * toString is the constant name here, so matching is case-sensitive, and no match returns
	 * null.
	 */
	public static EGoodsType get(String _desc){
		for(EGoodsType type : EGoodsType.values()){
			if(type.toString().equals(_desc)){
				return type;
			}
		}
		return null;
	}
}
