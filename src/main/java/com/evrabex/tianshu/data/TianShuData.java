/*
 * Configuration row for one book slot: book element type, page and slot, the fight property it
 * raises, by how much, and its lighting cost.
 */
package com.evrabex.tianshu.data;

import com.evrabex.share.data.enums.EFightProperty;

public class TianShuData{

	/**
	 * 天书类型
	 */
	public EWuXingType tianShuType;

	/**
	 * 页格位
	 */
	public int page;

	/**
	 * 格位
	 */
	public int slotNum;

	/**
	 * 增长属性类型
	 */
	public EFightProperty fightProperty;

	/**
	 * 增长属性值
	 */
	public int fightPropertyValue;

	/**
	 * 点亮消耗的遁值
	 */
	public int consumeWuXingValue;
}
