/*
 * Reads a message body from a MINA IoBuffer, moving its position by exactly what each value took.
 * Strings, lists and arrays start with an int count, and a negative count gives null. readObject
 * reads a type id and asks NetFrameCodec's registry for the class. Boxed values are then read raw,
 * and any other class is built and reads its own fields from this same input, which recurses for
 * nested messages.
 */
package com.evrabex.util;

import com.elvenia.net.io.MutualMessage;

import org.apache.mina.core.buffer.IoBuffer;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** INetDataInput over a MINA buffer: reads what NetDataOutput wrote. */
public class NetDataInput implements INetDataInput {
	private final IoBuffer buf;

	public NetDataInput(IoBuffer buf) {
		this.buf = buf;
	}

	public byte readByte() { return buf.get(); }

	/**
	 * Any nonzero byte counts as true, although writeBoolean writes only 1 or 0.
	 */
	public boolean readBoolean() { return buf.get() != 0; }

	public short readShort() { return buf.getShort(); }

	public int readInt() { return buf.getInt(); }

	public long readLong() { return buf.getLong(); }

	public float readFloat() { return buf.getFloat(); }

	public double readDouble() { return buf.getDouble(); }

	public String readUTF() {
		// The length is a count of UTF-8 bytes, not characters.
		int len = buf.getInt();
		if (len < 0) {
			return null;
		}
		byte[] b = new byte[len];
		buf.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	public String readEnumUTF() {
		// The ordinal is discarded and only the text is kept, so the result does not depend on the
		// order of the enum's constants.
		buf.getInt();
		return readUTF();
	}

	public Object readObject() throws IOException {
		int type = buf.getInt();
		if (type == 0) {
			return null;
		}
		// The body carries no length, so an unregistered id cannot be skipped and fails the read.
		Class<?> c = NetFrameCodec.factory().getClass(type);
		if (c == null) {
			throw new IOException("unknown type id " + type);
		}
		// Each check must match the registered class exactly; these values have no wrapper beyond
		// the type id, as writeKey wrote them.
		if (c == String.class) return readUTF();
		if (c == Integer.class) return buf.getInt();
		if (c == Long.class) return buf.getLong();
		if (c == Short.class) return buf.getShort();
		if (c == Byte.class) return buf.get();
		if (c == Boolean.class) return readBoolean();
		if (c == Float.class) return buf.getFloat();
		if (c == Double.class) return buf.getDouble();
		try {
			// A class without a no-argument constructor fails here as an IOException.
			MutualMessage m = (MutualMessage) c.getDeclaredConstructor().newInstance();
			m.read(this);
			return m;
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList readList() throws IOException {
		int n = buf.getInt();
		if (n < 0) {
			return null;
		}
		ArrayList list = new ArrayList(n);
		// Each element carries its own type id, so one list may mix types and hold nulls.
		for (int i = 0; i < n; i++) list.add(readObject());
		return list;
	}

	/** An array of the elements' nearest common class, so that callers may cast it; null for count 0. */
	public Object[] readObjectArray() throws IOException {
		int n = buf.getInt();
		// Only 0 gives null, matching writeObjectArray, which writes 0 for both null and empty
		// arrays.
		if (n == 0) {
			return null;
		}
		Object[] items = new Object[n];
		Class<?> common = null;
		for (int i = 0; i < n; i++) {
			items[i] = readObject();
			if (items[i] != null) {
				Class<?> c = items[i].getClass();
				// common starts at the first non-null element's class and climbs superclasses
				// until it covers each later one. A String followed by an Integer ends at Object;
				// two instances of one message class stay at that class.
				if (common == null) common = c;
				while (!common.isAssignableFrom(c)) common = common.getSuperclass();
			}
		}
		// If every element is null, an Object[] is used; otherwise the copy into a typed array
		// lets callers cast the result to an array of that class.
		Object[] out = (Object[]) Array.newInstance(common == null ? Object.class : common, n);
		System.arraycopy(items, 0, out, 0, n);
		return out;
	}

	public String[] readUTFArray() {
		int n = buf.getInt();
		if (n < 0) return null;
		String[] a = new String[n];
		for (int i = 0; i < n; i++) a[i] = readUTF();
		return a;
	}

	public String[][] readUTFArrays() {
		int n = buf.getInt();
		if (n < 0) return null;
		String[][] a = new String[n][];
		// Each row carries its own count, so rows may differ in length or be null.
		for (int i = 0; i < n; i++) a[i] = readUTFArray();
		return a;
	}

	public int[] readIntArray() {
		int n = buf.getInt();
		if (n < 0) return null;
		int[] a = new int[n];
		for (int i = 0; i < n; i++) a[i] = buf.getInt();
		return a;
	}

	public int[][] readIntArrays() {
		int n = buf.getInt();
		if (n < 0) return null;
		int[][] a = new int[n][];
		for (int i = 0; i < n; i++) a[i] = readIntArray();
		return a;
	}

	public long[] readLongArray() {
		int n = buf.getInt();
		if (n < 0) return null;
		long[] a = new long[n];
		for (int i = 0; i < n; i++) a[i] = buf.getLong();
		return a;
	}
}
