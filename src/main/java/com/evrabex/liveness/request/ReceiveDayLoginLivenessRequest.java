/*
 * Carries a request with no payload: read and write touch no bytes, so the message consists only
 * of its type, identified by the value getID returns.
 */
package com.evrabex.liveness.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("领取每日登录的活跃度请求")
public class ReceiveDayLoginLivenessRequest extends Request {
	@Override
	public int getID() {
		return 13825;
	}
	@Override
	public void read(INetDataInput in) throws IOException {
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}

}
