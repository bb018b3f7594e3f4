package com.elvenia.net.io;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.io.Serializable;

/** Replacement for the outside net library: a nested data object, written as its content. */
public abstract class IData implements MutualMessage, Serializable {
	private static final long serialVersionUID = 1L;

	public abstract void readContent(INetDataInput in) throws IOException;

	public abstract void writeContent(INetDataOutput out) throws IOException;

	@Override
	public void read(INetDataInput in) throws IOException {
		readContent(in);
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		writeContent(out);
	}
}
