/*
 * A request with no payload: read and write are both empty, so only the type identifier from getID
 * tells it apart on the wire.
 */
package com.evrabex.liveness.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("领取礼包请求")
public class ReceivePrizeRequest extends Request {
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}
	@Override
	public int getID() {
		return 13826;
	}

}
