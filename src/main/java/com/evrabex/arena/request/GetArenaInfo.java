/*
 * Request for arena reward information with an empty body: nothing is read or written, and the
 * class is identified by its getID constant.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取竞技场奖励信息请求")
public class GetArenaInfo extends Request {


	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x5334;
	}

}
