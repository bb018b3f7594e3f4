/*
 * Request message whose read decodes one tower id as an int; write emits nothing, so encoding this
 * object yields an empty body.
 */
package com.evrabex.tianshu.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 收割
 * 
 */
@Comment("收割请求")
public class GatherRequest extends Request {
	/**
	 * Zero until read fills it.
	 */
	@Comment("塔ID")
	public int towerId;

	public GatherRequest() {}

	@Override
	public int getID() {
		return 17158;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		towerId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
