/*
 * Base class for replies. Read and write always put the result byte before the subclass content,
 * so readContent and writeContent only have to mirror each other after that byte.
 */
package com.garvinex.message;

import com.elvenia.net.io.MutualMessage;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.io.Serializable;

/** The reply to a request: the result byte first, then the content. 1 is success. */
public abstract class Response implements MutualMessage, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A new response counts as a success until a handler sets another code; isSucceed checks for
	 * exactly 1, so 0, 2 or any other value means failure.
	 */
	public byte result = 1;

	public boolean isSucceed() {
		return result == 1;
	}

	public abstract void readContent(INetDataInput in) throws IOException;

	public abstract void writeContent(INetDataOutput out) throws IOException;

	@Override
	public void read(INetDataInput in) throws IOException {
		result = in.readByte();
		readContent(in);
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeByte(result);
		writeContent(out);
	}
}
