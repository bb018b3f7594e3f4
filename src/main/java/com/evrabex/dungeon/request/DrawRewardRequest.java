/*
 * Carries the client message with ID 12802, which claims a dungeon's reward. read decodes only the
 * dungeon number, and getID returns the fixed ID.
 */
package com.evrabex.dungeon.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 副本奖励领取
 */
public class DrawRewardRequest extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("副本编号")
	public int dungeonID;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// This takes a four-byte int; its range is not checked here.
		dungeonID = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final short ID = 12802;

	
}
