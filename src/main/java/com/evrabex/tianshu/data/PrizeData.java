/*
 * Groups one reward: an element type with its amount, plus exp, xiuWei, tiLi, money, lingShi, gold
 * and honor, all filled by the constructor.
 */
package com.evrabex.tianshu.data;

public class PrizeData {
	

	/**
	 * Arguments bind to fields purely by position; the eight int amounts share one type, so
	 * swapping two of them still compiles.
	 */
	public PrizeData(EWuXingType _wuXingType,int _wuXingValue,int _exp,int _xiuWei,int _tiLi,int _money,int _lingShi,int _gold,int _honor){
		this.wuXingType = _wuXingType;
		this.wuXingValue = _wuXingValue;
		this.exp = _exp;
		this.xiuWei = _xiuWei;
		this.tiLi = _tiLi;
		this.money = _money;
		this.lingShi = _lingShi;
		this.gold = _gold;
		this.honor = _honor;
	}
	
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
