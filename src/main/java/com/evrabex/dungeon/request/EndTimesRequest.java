/*
 * Carries the client message with ID 12807, which ends a sweep. endTimes travels as a single short
 * in both read and write.
 */
package com.evrabex.dungeon.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 结束扫荡请求
 */
@Comment("结束扫荡")
public class EndTimesRequest extends Request {
	private static final long serialVersionUID = 1L;
	
	@Comment("结束扫荡次数")
	public short endTimes;

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
		// A short caps the count at 32767, and a sent value above that arrives negative.
		endTimes = _in.readShort();
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeShort(endTimes);
	}

	public static final short ID = 12807;
}
