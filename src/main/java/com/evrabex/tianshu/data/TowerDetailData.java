package com.evrabex.tianshu.data;

/**
 * 具体某层的塔数据
 */
public class TowerDetailData {
	
	/**
	 * 塔id
	 */
	public int towerId;
	/**
	 * 当前层id
	 */
	public int floor;
	/**
	 * 挑战所需场景id
	 */
	public int sceneId;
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
	/**
	 * 关卡BOSS的模型ID
	 */
	public int monsterModelId;
	
	/**
	 * 背景图
	 */
	public String sceneImg;
	
}
