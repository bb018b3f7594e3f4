/*
 * Wraps a single int as a network message: readContent and writeContent move the one field as an
 * int, and getID returns 28578 to mark this message type.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("自定义整型值")
public class IntValue extends NetData {
	
	private static final long serialVersionUID = 1L;
	
	@Comment("值")
	public int value;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		value = in.readInt();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(value);
	}

	@Override
	public int getID() {
		return 28578;
	}

}
