package com.evrabex.friend.data;

/**
 * Plain data holder with no network read or write. All fields start at zero.
 */
public class FriendTrain {
	/** 训练等级 */
	public int level;
	/** 聚宝修为 */
	public int gatherExp;
	/** 训练修为 */
	public int trainExp;
	/** 聚宝金钱 */
	public int gatherMoney;
	/** 训练金钱 */
	public int trainMoney;

	public FriendTrain() {
	}
}
