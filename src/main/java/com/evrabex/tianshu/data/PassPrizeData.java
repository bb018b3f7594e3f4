package com.evrabex.tianshu.data;

/**
 * 过关所获奖励数据
 */
public class PassPrizeData{

	/**
	 * 塔id
	 */
	public int towerId;
	/**
	 * 五行类型 
	 */
	public EWuXingType wuXingType;
	/**
	 * 获取的五行值
	 */
	public int wuXingValue;
	/**
	 * 获取经验数
	 */
	public int exp;
	/**
	 * 获取修为
	 */
	public int xiuWei;
	/**
	 * 获取体力
	 */
	public int tiLi;
	/**
	 * 获取银两
	 */
	public int money;
	/**
	 * 获取灵石
	 */
	public int lingShi;
	/**
	 * 可获元宝
	 */
	public int gold;
	/**
	 * 获取荣誉
	 */
	public int honor;
}
