/*
 * Request message decoding three ints in fixed order (type, page, slot); write emits nothing, so
 * encoding yields an empty body.
 */
package com.evrabex.tianshu.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 点亮天书田地
 * 
 */
public class LightRequest extends Request {
	private static final long serialVersionUID = 1L;

	@Comment("天书五行类型")
	public int tianShuType;

	@Comment("格位所在页")
	public int page;

	@Comment("格位")
	public int slotNum;

	public LightRequest() {}

	@Override
	public int getID() {
		return 17155;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		// Order must match the sender; swapping these reads would put the page value into
		// tianShuType.
		tianShuType = in.readInt();
		page = in.readInt();
		slotNum = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
