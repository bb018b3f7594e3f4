package com.evrabex.goods.data;

/**
 * 装备强化配置表对应的数据项
 */
public class EquipStrengthConfig {
	
	/** 装备的级别(即强化级别)*/
	public int limitLevel;
	
	/** 装备的品质 */
	public EGoodsQuality quality;
	
	/** 该级别可强化的最高次数*/
	public int maxStrengthCount;
	
	/** 强化操作在该级别的冷却时间*/
	public int strengthCD;
	
	/** 该级别强化操作的基本价格(即基础铜币)*/
	public int strengthBasePrice;
	
	/** 该级别强化操作的基本成功率(即基础成功率)*/
	public float successProbability;
}
