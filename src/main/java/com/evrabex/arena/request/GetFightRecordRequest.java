/*
 * Request for fight records; it sends and receives an empty body, so receivers distinguish it from
 * other requests only through getID.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取战报消息")
public class GetFightRecordRequest extends Request {


	@Override
	public void read(INetDataInput _in) throws IOException {

	}



	@Override
	public void write(INetDataOutput _out) throws IOException {

	}



	@Override
	public int getID() {
		return 0x5336;
	}

}
