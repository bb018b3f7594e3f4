package com.evrabex.guild.data;

/**
 * Settings for one guild level. canPray is an int flag, not a boolean.
 */
public class GuildInfo {

	public int guildLevel;	// 仙盟等级
	public int wantExp;		// 升级需求经验
	public int skillID;		// 仙盟技能ID
	public int salaryBase;	// 基准俸禄
	public int rewardLevel;	// 仙盟悬赏等级
	public int canPray;		// 是否允许祈愿
	public int memberCountLimt;	// 会员上限
	public String desc;		// 仙盟简介
}
