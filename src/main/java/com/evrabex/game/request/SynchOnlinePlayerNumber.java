/*
 * A Request that carries one int, the count of online players.
 */
package com.evrabex.game.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("同步在线人数")
public class SynchOnlinePlayerNumber extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("在线人数")
	public int onlinePlayerNumber;

	@Override
	public void read(INetDataInput in) throws IOException {
		// A four-byte int, so the count never exceeds 2147483647.
		onlinePlayerNumber = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(onlinePlayerNumber);
	}

	@Override
	public int getID() {
		return 0xA203;
	}
}
