/*
 * Reports a change in money as a signed delta, the new balance and a byte reason code, written as
 * two ints and then a byte under ID 323. The RESON_SOURCE_OF_ constants supply the reason codes;
 * the constructor accepts any byte, so the caller picks one of them.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("铜币变化通知")
public class MoneyChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("铜币变化值（会为负数）")
	public int money;

	@Comment("铜币余额")
	public int moneyBalance;

	/**
	 * Holds one of the RESON_SOURCE_OF_ codes below, which run from 1 to 3 and from 10 to 15, with
	 * no constant for 4 to 9; nothing here rejects other bytes.
	 */
	@Comment("变化原因")
	public byte resonSource;

	/**
	 * 描述：来源--战斗，用于客户端表现差异 
	 */
	@Comment("来源--战斗，用于客户端表现差异")
	public static final byte RESON_SOURCE_OF_BATTLE = 1;
	
	/**
	 * 描述：购买物品，用于客户端表现差异 
	 */
	@Comment("来源--购买物品，用于客户端表现差异")
	public static final byte RESON_SOURCE_OF_BUG_COMMODITY = 2;

	/**
	 * 描述：钱包。 
	 */
	@Comment("来源--钱包")
	public static final byte RESON_SOURCE_OF_MONEY_PACKAGE = 3;
	
	/**
	 * 描述：其他，用于客户端表现差异 
	 */
	@Comment("来源--其他，用于客户端表现差异")
	public static final byte RESON_SOURCE_OF_OTHER = 10;

	/**
	 * 描述：竞技场奖励。 
	 */
	@Comment("来源--其他，竞技场奖励")
	public static final byte RESON_SOURCE_OF_ARENA_AWARD = 11;
	
	/**
	 * 描述：副本奖励。 
	 */
	@Comment("来源--其他，副本奖励")
	public static final byte RESON_SOURCE_OF_DUNGEON_AWARD = 12;
	
	
	/**
	 * 描述：出售背包物品。
	 */
	@Comment("来源--出售背包物品")
	public static final byte RESON_SOURCE_OF_SALE_TIEM = 13;
	

	/** 任务奖励 */
	@Comment("来源--任务奖励")
	public static final byte RESON_SOURCE_OF_TASK = 14;
	
	@Comment("来源--好友互动奖励")
	public static final byte RESON_SOURCE_OF_FRIEND_ACTION = 15;

	public MoneyChangerNotify() {
	}

	public MoneyChangerNotify(int _money, int _moneyBalance, byte _resonSource) {
		money = _money;
		moneyBalance = _moneyBalance;
		resonSource = _resonSource;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(money);
		out.writeInt(moneyBalance);
		// The reason goes out as one byte after the two ints, so selling a bag item for 40 that
		// leaves 140 sends 40, 140, then 13 (RESON_SOURCE_OF_SALE_TIEM).
		out.writeByte(resonSource);
	}

	@Override
	public int getID() {
		return 323;
	}

}
