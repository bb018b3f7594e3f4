package com.elvenia.net.io;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/** Replacement for the outside net library: a message with a type id that reads and writes itself. */
public interface MutualMessage extends Message {
	int getID();

	void read(INetDataInput in) throws IOException;

	void write(INetDataOutput out) throws IOException;
}
