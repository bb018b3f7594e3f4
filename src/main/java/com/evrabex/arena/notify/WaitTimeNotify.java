/*
 * Replies to a wait-time purchase with a single int telling the client how long it still has to
 * wait before its cooldown clears.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(" 购买等待时间回复客户端")
public class WaitTimeNotify extends Notify {

	@Comment("客户端等待多少时间消除CD 15*60*秒")
	public int waitTime;

	/**
	 * read is empty, so only the sending side fills waitTime.
	 */
	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(waitTime);
	}

	public static final int ID = 21312;

	@Override
	public int getID() {
		return ID;
	}

}
