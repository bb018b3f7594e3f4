/*
 * The read side of the message body format. Each method consumes exactly what the matching
 * INetDataOutput method wrote, so a message's read must call them in the same order and with the
 * same types as its write.
 */
package com.evrabex.util;

import java.io.IOException;
import java.util.ArrayList;

/** Reads what INetDataOutput wrote. */
public interface INetDataInput {
	byte readByte() throws IOException;

	boolean readBoolean() throws IOException;

	short readShort() throws IOException;

	int readInt() throws IOException;

	long readLong() throws IOException;

	float readFloat() throws IOException;

	double readDouble() throws IOException;

	String readUTF() throws IOException;

	/** An enum as written by writeEnum: the ordinal is skipped, its text returned. */
	String readEnumUTF() throws IOException;

	Object readObject() throws IOException;

	@SuppressWarnings("rawtypes")
	ArrayList readList() throws IOException;

	Object[] readObjectArray() throws IOException;

	String[] readUTFArray() throws IOException;

	String[][] readUTFArrays() throws IOException;

	int[] readIntArray() throws IOException;

	int[][] readIntArrays() throws IOException;

	long[] readLongArray() throws IOException;
}
