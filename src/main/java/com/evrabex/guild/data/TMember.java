/*
 * Holds one guild member's data as a network message, combining a player's identity with guild
 * contribution, treasure-hunt, salary and prayer counters. Identity is copied from a TPlayer or
 * left unset by the no-argument constructor. writeContent emits every field in declaration order,
 * so any reader must decode them in the same order and types.
 */
package com.evrabex.guild.data;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayer;
import com.evrabex.share.data.IIdentity;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.Date;

/**
 * 会员信息
 */
@Comment("会员信息")
public class TMember extends NetData implements IIdentity {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the same constant for every instance, so it names the message kind, not a particular
	 * member.
	 */
	@Override
	public int getID() {
		return 32932;
	}

	@Comment("玩家编号")
	public long playerId = 0;

	@Comment("昵称")
	public String name;

	@Comment("性别")
	public String sex;

	@Comment("职业")
	public String occupation;

	@Comment("等级")
	public int playerLevel = 0;
	
	@Comment("工会编号")
	public long guildId = 0;
	
	@Comment("职务")
	public String job;
	
	@Comment("今日贡献度")
	public int todayContribution = 0;
	
	@Comment("累计贡献")
	public int totalContribution = 0;

	/**
	 * A new record starts with 5, and nothing in this class changes the value.
	 */
	@Comment("剩余寻宝次数")
	public int lookingForTreasureSurplus = 5;
	
	/**
	 * Starts at 1, so a fresh record counts as able to claim once.
	 */
	@Comment("可以领取俸禄的次数(大于0表示当前可领取)")
	public int incomeCount = 1;
	
	@Comment("当前贡献支持寻宝的最大次数")
	public int treasureSurplusMaxCount;

	@Comment("本次寻宝消耗今日贡献数")
	public int treasureCostContribution;
	
	@Comment("可以领取俸禄的仙盟等级加成")
	public int incomeAddByGuildLv;
	
	@Comment("可以领取俸禄的累计贡献加成")
	public int incomeAddByTotalContribution;
	
	@Comment(" 剩余的上香次数")
	public int praySurplus;
	
	@Comment("本次上香耗费铜钱")
	public int prayCostMoney;
	
	@Comment("本次上香耗费元宝")
	public int prayCostGold;
	
	public int prayGetPlayerReputation;
	
	@Comment("本次上香仙盟获得经验")
	public int prayGetGuildExp;
	
	@Comment("本次上香仙盟获得贡献")
	public int prayGetGuildContribution;
	
	@Comment("玩家是否在线")
	public boolean isOnline = false;
	
	@Comment("时间")
	public Date addTime;
	@Comment("已使用转盘数")
	public int usedHunt;
	@Comment("已上香次数")
	public int prayTimes;
	
	@Comment("今日总贡献度")
	public int todayTotalCtn = 0;
	
	/**
	 * Starts at 1 for a new record, and nothing in this class changes it.
	 */
	@Comment("vip可用转盘次数")
	public int vipHuntTime = 1;
	@Override
	public void init() {
	}

	/**
	 * Only addTime is set, to the creation moment, so name, sex, occupation and job stay null
	 * until assigned.
	 */
	public TMember() {
		this.addTime = new Date();
	}
	
	/**
	 * sex and occupation are stored as their toString text, so either being null throws
	 * NullPointerException. guildId and job are left at their defaults here.
	 */
	public TMember(TPlayer _tPlayer) {
		this.playerId = _tPlayer.playerID;
		this.name = _tPlayer.name;
		this.sex = _tPlayer.sex.toString();
		this.occupation = _tPlayer.occupation.toString();
		this.playerLevel = _tPlayer.level;
		this.addTime = new Date();
	}

	@Override
	public void readContent(INetDataInput in) throws IOException {
		
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The write order is the wire layout: a long, three strings, an int, a long, a string,
		// sixteen ints, a boolean, a date, then four ints. Reordering or inserting a field breaks
		// any reader that decodes by position.
		out.writeLong(playerId);
		out.writeUTF(name);
		out.writeUTF(sex);
		out.writeUTF(occupation);
		out.writeInt(playerLevel);
		out.writeLong(guildId);
		out.writeUTF(job);
		out.writeInt(todayContribution);
		out.writeInt(totalContribution);
		out.writeInt(lookingForTreasureSurplus);
		out.writeInt(incomeCount);
		out.writeInt(treasureSurplusMaxCount);
		out.writeInt(treasureCostContribution);
		out.writeInt(incomeAddByGuildLv);
		out.writeInt(incomeAddByTotalContribution);
		out.writeInt(praySurplus);
		out.writeInt(prayCostMoney);
		out.writeInt(prayCostGold);
		out.writeInt(prayGetPlayerReputation);
		out.writeInt(prayGetGuildExp);
		out.writeInt(prayGetGuildContribution);
		out.writeBoolean(isOnline);
		out.writeDate(addTime);
		out.writeInt(usedHunt);
		out.writeInt(prayTimes);
		out.writeInt(todayTotalCtn);
		out.writeInt(vipHuntTime);
	}

	@Override
	public String getSpice() {
		return null;
	}
}
