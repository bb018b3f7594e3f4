/*
 * Sends a player's full list of fight records in one message, written with writeList.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.arena.data.FightMessage;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("第一次加载本玩家所有的战报消息协议")
public class FightRecordListNotify extends Notify {

	@Comment("所有的战报消息")
	public ArrayList<FightMessage> warMessage;

	/**
	 * read is empty, so warMessage must be set by the sender before write is called.
	 */
	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeList(warMessage);
	}

	public static final int ID = 21309;

	@Override
	public int getID() {
		return ID;
	}

}
