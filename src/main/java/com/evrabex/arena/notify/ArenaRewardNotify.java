/*
 * Sends two award values as consecutive ints, the new one followed by the old one.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 竞技场奖励信息
 */
@Comment("竞技场奖励信息")
public class ArenaRewardNotify extends Notify {

	@Comment("竞技场新的奖励信息")
	public int nowReward;

	@Comment("竞技场旧的奖励信息")
	public int oldReward;

	/**
	 * nowReward must be read before oldReward to match write; swapping either side would exchange
	 * the two values at the receiver.
	 */
	public void read(INetDataInput in) throws IOException {
		this.nowReward = in.readInt();
		this.oldReward = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(nowReward);
		out.writeInt(oldReward);
	}

	@Override
	public int getID() {

		return ID;
	}

	public static final int ID = 21306;
}
