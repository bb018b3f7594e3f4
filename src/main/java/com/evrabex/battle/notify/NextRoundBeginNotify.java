/*
 * Starts the next round and carries its timeout in milliseconds as one int under code 28247. With
 * no other constructor, the field stays 0 until it is assigned.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value="开始下一个回合通知")
public class NextRoundBeginNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment(value="回合超时（毫秒）")
	public int timeoutOfRound;

	@Override
	public void read(INetDataInput _in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(timeoutOfRound);
	}

	@Override
	public int getID() {
		return 28247;
	}

}
