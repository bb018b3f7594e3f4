package com.evrabex.util;

import com.elvenia.net.io.MutualMessage;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Writes a message body. */
public interface INetDataOutput {
	void writeByte(byte v) throws IOException;

	void writeBoolean(boolean v) throws IOException;

	void writeShort(short v) throws IOException;

	void writeInt(int v) throws IOException;

	void writeLong(long v) throws IOException;

	void writeFloat(float v) throws IOException;

	void writeUTF(String v) throws IOException;

	/** The ordinal, then the enum's text (its toString). */
	void writeEnum(Enum<?> v) throws IOException;

	/** A flag byte (0 for null), then year, month (0-based), day, hour, minute, second, milliseconds. */
	void writeDate(Date v) throws IOException;

	/** The type id (0 for null), then the object. */
	void writeObject(MutualMessage v) throws IOException;

	void writeList(List<?> v) throws IOException;

	/** The count (0 for null), then each key as itself and each value as an object. */
	void writeMap(Map<?, ?> v) throws IOException;

	/** The count (0 for null), then each element as an object. */
	void writeObjectArray(MutualMessage[] v) throws IOException;

	void writeUTFArray(String[] v) throws IOException;

	void writeUTFArrays(String[][] v) throws IOException;

	void writeByteArray(byte[] v) throws IOException;

	void writeShortArray(short[] v) throws IOException;

	void writeIntArray(int[] v) throws IOException;

	void writeIntArrays(int[][] v) throws IOException;

	void writeLongArray(long[] v) throws IOException;
}
