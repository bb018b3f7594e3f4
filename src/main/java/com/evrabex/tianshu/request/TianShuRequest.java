/*
 * Request message that decodes a type and a page as two ints; write produces an empty body.
 */
package com.evrabex.tianshu.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 查看天书田地信息
 * 
 */
public class TianShuRequest extends Request {
	private static final long serialVersionUID = 1L;

	@Comment("天书类型")
	public int tianShuType;

	@Comment("请求页")
	public int page;

	public TianShuRequest() {
	}

	@Override
	public int getID() {
		return 17157;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		// Type comes before page in the stream; reversing these reads would swap the two values.
		tianShuType = in.readInt();
		page = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
