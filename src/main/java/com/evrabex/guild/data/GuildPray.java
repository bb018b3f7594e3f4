package com.evrabex.guild.data;

/**
 * One prayer option: money and gold are spent, exp and honor are gained.
 */
public class GuildPray {
	
	public int prayID;		// 祈愿ID
	public int prayCount;	// 祈愿次数
	public int exp;			// 可获得仙盟经验
	public int honor;		// 可获得声望
	public int money;		// 需消耗铜币
	public int gold;		// 需消耗元宝
}
