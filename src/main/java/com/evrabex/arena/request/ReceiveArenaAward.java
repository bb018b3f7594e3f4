/*
 * Request to claim arena rewards, carrying one byte that selects which day's reward; read fills
 * type, while write sends nothing.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("接受奖励协议")
public class ReceiveArenaAward extends Request{
	@Comment(ReceiveArenaAward.TYPE_TODAY + ":领取今天奖励")
	public static final int TYPE_TODAY = 1;
	@Comment(ReceiveArenaAward.TYPE_HISTORY + "：领取昨天奖励")
	public static final int TYPE_HISTORY = 2;

	/**
	 * Compare against TYPE_TODAY (1) or TYPE_HISTORY (2); read stores the incoming byte as is,
	 * with no range check.
	 */
	@Comment("接受奖励协议 1:领取今天奖励，2：领取昨天奖励")
	public byte type;
	
	@Override
	public void read(INetDataInput _in) throws IOException {
		type = _in.readByte();
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x5338;
	}
}
