/*
 * Rewards for one liveness gift tier: currencies and stats, up to three item id and count pairs,
 * and the required liveness percentage.
 */
package com.evrabex.liveness.data;

public class LivenessGiftData {
	public int giftId;//奖励档次
	public int money;
	public int xiuWei;
	public int gold;
	public int tiLi;
	public int honor;
	public int goodsId1;
	public int goodsCount1;
	public int goodsId2;
	public int goodsCount2;
	public int goodsId3;
	public int goodsCount3;
	public int liveness;//百分比数值
}
