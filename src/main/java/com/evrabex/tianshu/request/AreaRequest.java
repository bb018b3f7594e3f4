/*
 * Request message carrying one area id; read and write each move that single int, so the byte
 * layout is the same in both directions.
 */
package com.evrabex.tianshu.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 天书田地区域
 * 
 */
@Comment("域请求")
public class AreaRequest extends Request {
	@Comment("域ID")
	public int areaId;

	public AreaRequest() {}

	@Override
	public int getID() {
		return 17153;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		areaId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(areaId);
	}
}
