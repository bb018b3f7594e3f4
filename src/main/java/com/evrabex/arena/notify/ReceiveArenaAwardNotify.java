/*
 * Answers an award claim with two ints: today's award value and the unclaimed historical award.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("领取抽奖奖励协议通知")
public class ReceiveArenaAwardNotify extends Notify {

	@Comment("今天的奖励")
	public int dateOfAward;
	
	@Comment("历史未领取的奖励")
	public int dateOfHistoryAward;
	
	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * Today's value is written before the historical one, the same order ArenaInfoNotify uses for
	 * these two fields.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(dateOfAward);
		out.writeInt(dateOfHistoryAward);
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final int ID = 21313;
}
