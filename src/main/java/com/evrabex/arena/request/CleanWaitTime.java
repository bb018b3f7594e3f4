/*
 * Request with no payload: read and write touch no bytes, so the message is told apart only by the
 * constant that getID returns.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("购买消除挑战失败后的等待事件")
public class CleanWaitTime extends Request {

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x5332;
	}

}
