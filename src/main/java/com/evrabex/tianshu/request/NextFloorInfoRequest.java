/*
 * Request message with an empty body in both directions; no fields are decoded, so receiving it
 * conveys only its message id.
 */
package com.evrabex.tianshu.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 下一层信息请求
 * 
 */
@Comment("层信息请求")
public class NextFloorInfoRequest extends Request {
	public NextFloorInfoRequest() {}

	@Override
	public int getID() {
		return 17159;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
