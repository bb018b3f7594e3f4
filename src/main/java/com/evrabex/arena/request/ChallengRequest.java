/*
 * Arena challenge request whose payload is a target player id followed by a challenge kind; read
 * and write use the same order, a long then an int, so each call reverses the other.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("玩家在竞技场发起挑战")
public class ChallengRequest extends Request {

	@Comment("被挑战者玩家编号")
	public long targetID;
	@Comment("1：挑战 2：复仇")
	public int type;
	
	@Override
	public void read(INetDataInput _in) throws IOException {
		// Keep this order in step with write below.
		targetID = _in.readLong();
		type = _in.readInt();
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeLong(targetID);
		_out.writeInt(type);
	}



	@Override
	public int getID() {
		return 0x5331;
	}

}
