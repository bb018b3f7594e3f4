/*
 * Writes a message body in the exact format NetDataInput reads back. NetFrameCodec.encode gives it
 * an auto-expanding buffer and fills in the frame length afterwards. Maps and object arrays write
 * 0 for null, unlike the -1 used elsewhere. writeValue and writeKey call each other. A message
 * writes its own id and then its fields; any other value writes the id the registry gives its
 * class and then its raw bytes.
 */
package com.evrabex.util;

import com.elvenia.net.io.MutualMessage;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** INetDataOutput over a growing MINA buffer, big-endian; strings and arrays carry a length, -1 for null. */
public class NetDataOutput implements INetDataOutput {
	private final IoBuffer buf;

	public NetDataOutput(IoBuffer buf) {
		this.buf = buf;
	}

	public void writeByte(byte v) { buf.put(v); }

	/**
	 * A boolean takes one byte, 1 or 0.
	 */
	public void writeBoolean(boolean v) { buf.put((byte) (v ? 1 : 0)); }

	public void writeShort(short v) { buf.putShort(v); }

	public void writeInt(int v) { buf.putInt(v); }

	public void writeLong(long v) { buf.putLong(v); }

	public void writeFloat(float v) { buf.putFloat(v); }

	public void writeDouble(double v) { buf.putDouble(v); }

	public void writeUTF(String v) {
		if (v == null) {
			buf.putInt(-1);
			return;
		}
		byte[] b = v.getBytes(StandardCharsets.UTF_8);
		// The count is in bytes: a two-character Chinese string writes 6, then six bytes.
		buf.putInt(b.length);
		buf.put(b);
	}

	public void writeEnum(Enum<?> v) {
		// A null enum writes ordinal -1 and a null string, so readEnumUTF returns null.
		buf.putInt(v == null ? -1 : v.ordinal());
		writeUTF(v == null ? null : v.toString());
	}

	public void writeDate(Date v) {
		if (v == null) {
			buf.put((byte) 0);
			return;
		}
		// Calendar.getInstance uses the default zone, so the fields are this server's local time,
		// with MONTH counting from 0.
		Calendar c = Calendar.getInstance();
		c.setTime(v);
		buf.put((byte) 1);
		// A non-null date takes 10 bytes: flag 1, year 2, then month, day, hour, minute and second
		// at 1 each, then milliseconds 2.
		buf.putShort((short) c.get(Calendar.YEAR));
		buf.put((byte) c.get(Calendar.MONTH));
		buf.put((byte) c.get(Calendar.DAY_OF_MONTH));
		buf.put((byte) c.get(Calendar.HOUR_OF_DAY));
		buf.put((byte) c.get(Calendar.MINUTE));
		buf.put((byte) c.get(Calendar.SECOND));
		buf.putShort((short) c.get(Calendar.MILLISECOND));
	}

	public void writeObject(MutualMessage v) throws IOException {
		writeValue(v);
	}

	/** The type id (0 for null), then the value: a message, or a boxed number, boolean or string. */
	void writeValue(Object v) throws IOException {
		if (v == null) {
			buf.putInt(0);
			return;
		}
		if (v instanceof MutualMessage) {
			// A message's own getID is its type id, so the registry is consulted only for plain
			// values.
			buf.putInt(((MutualMessage) v).getID());
			((MutualMessage) v).write(this);
			return;
		}
		// Boxed numbers, booleans and strings are registered in NetFrameCodec.factory, which is
		// how readObject knows to read them raw.
		buf.putInt(NetFrameCodec.factory().getType(v.getClass()));
		writeKey(v);
	}

	private void writeKey(Object v) throws IOException {
		// Map keys come through here with no type id, so whoever reads a map must know the key
		// type in advance.
		if (v instanceof Enum) writeEnum((Enum<?>) v);
		else if (v instanceof String) writeUTF((String) v);
		else if (v instanceof Integer) buf.putInt((Integer) v);
		else if (v instanceof Long) buf.putLong((Long) v);
		else if (v instanceof Short) buf.putShort((Short) v);
		else if (v instanceof Byte) buf.put((Byte) v);
		else if (v instanceof Boolean) writeBoolean((Boolean) v);
		else if (v instanceof Float) buf.putFloat((Float) v);
		else if (v instanceof Double) buf.putDouble((Double) v);
		else writeValue(v);
	}

	public void writeList(List<?> v) throws IOException {
		// -1 marks null, matching readList; each element then writes its own type id through
		// writeValue.
		buf.putInt(v == null ? -1 : v.size());
		if (v != null) {
			for (Object o : v) writeValue(o);
		}
	}

	public void writeMap(Map<?, ?> v) throws IOException {
		// A null map writes 0, the same as an empty map, so the reader cannot tell them apart.
		buf.putInt(v == null ? 0 : v.size());
		if (v != null) {
			for (Map.Entry<?, ?> e : v.entrySet()) {
				writeKey(e.getKey());
				writeValue(e.getValue());
			}
		}
	}

	public void writeObjectArray(MutualMessage[] v) throws IOException {
		// 0 for null as well, which readObjectArray turns into null even for an empty array.
		buf.putInt(v == null ? 0 : v.length);
		if (v != null) {
			for (MutualMessage o : v) writeValue(o);
		}
	}

	public void writeUTFArray(String[] v) {
		buf.putInt(v == null ? -1 : v.length);
		if (v != null) {
			for (String s : v) writeUTF(s);
		}
	}

	public void writeUTFArrays(String[][] v) {
		buf.putInt(v == null ? -1 : v.length);
		if (v != null) {
			for (String[] a : v) writeUTFArray(a);
		}
	}

	public void writeByteArray(byte[] v) {
		buf.putInt(v == null ? -1 : v.length);
		// The bytes follow the count as one block.
		if (v != null) buf.put(v);
	}

	public void writeShortArray(short[] v) {
		buf.putInt(v == null ? -1 : v.length);
		if (v != null) {
			for (short s : v) buf.putShort(s);
		}
	}

	public void writeIntArray(int[] v) {
		buf.putInt(v == null ? -1 : v.length);
		if (v != null) {
			for (int i : v) buf.putInt(i);
		}
	}

	public void writeIntArrays(int[][] v) {
		buf.putInt(v == null ? -1 : v.length);
		if (v != null) {
			// Each row writes its own count, so a null row shows up as -1 inside the outer list.
			for (int[] a : v) writeIntArray(a);
		}
	}

	public void writeLongArray(long[] v) {
		buf.putInt(v == null ? -1 : v.length);
		if (v != null) {
			for (long l : v) buf.putLong(l);
		}
	}
}
