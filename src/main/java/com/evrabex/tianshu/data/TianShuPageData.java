package com.evrabex.tianshu.data;

/**
 * 天书页对应的区域数据
 */
public class TianShuPageData {
	/**
	 * 区id
	 */
	public int areaId;
	/**
	 * 五行类型
	 */
	public EWuXingType wuXingType;
	/**
	 * 对应匹配的页格位
	 */
	public String pages;
}
