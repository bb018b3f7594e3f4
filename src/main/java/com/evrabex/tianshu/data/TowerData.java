package com.evrabex.tianshu.data;

/**
 * 塔数据
 */

public class TowerData {
	
	/**
	 * 塔id
	 */
	public int towerId;
	/**
	 * 塔名字
	 */
	public String towerName;
	/**
	 * 所属区id
	 */
	public int areaId;
	/**
	 * 区名字
	 */
	public String areaName;
	/**
	 * 后继塔id
	 */
	public int nextTowerId;
	/**
	 * 总层数
	 */
	public int totalFloor;
	/**
	 * 最大允许采集次数
	 */
	public int maxGatherTimes;
	/**
	 * 开放等级限制
	 */
	public int openLevelLimit;
	/**
	 * 五行类型
	 */
	public EWuXingType wuXingType;
	
}
