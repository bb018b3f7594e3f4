/*
 * Lists the reward kinds a guild treasure hunt can give, each with a numeric tag and a display
 * name.
 */
package com.evrabex.guild.entity;

/**
 * 工会寻宝获得的奖励枚举表（铜钱，经验，小修为，大修为，小体力，大体力，声望，元宝）
 */
public enum EGuildReward {
	//铜钱
	MONEY(1, "铜币"),
	//经验		
	EXP(2, "经验"), 
	//小修为		
	SMALL_SKILLPOINT(3, "小修为"),
	//大修为
	BIG_SKILLPOINT(4, "大修为"),
	//小体力
	SMALL_POWER(5, "小体力"),
	//大体力
	BIG_POWER(6, "大体力"),
	//声望	
	CREDIT(7, "声望"),
	//元宝	
	GOLD(8, "元宝");

	// 标识
	private int tag;

	// 描述
	private String desc;

	EGuildReward(int _tag, String _desc) {
		this.tag = _tag;
		this.desc = _desc;
	}

	/**
	 * Scans the constants in order and returns the one whose tag matches, so for example get(7)
	 * returns CREDIT.
	 */
	public static EGuildReward get(int tag) {
		for (EGuildReward er : EGuildReward.values()) {
			if (tag == er.getTag()) {
				return er;
			}
		}
		return MONEY;  //未知标识时返回铜钱
	}

	public int getTag() {
		return tag;
	}

	public String getDesc() {
		return desc;
	}

	

}
