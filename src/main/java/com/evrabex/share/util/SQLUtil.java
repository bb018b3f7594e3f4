package com.evrabex.share.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Blob columns hold Java-serialized objects. com.elvenia.sql.util.SQLUtil writes the same format, since
 * both fill TPlayerGrid.dynamicPropertyDesc.
 */
public class SQLUtil {

	/** The object's serialized bytes; null for null. */
	public static byte[] blobToBin(Object obj) throws Exception {
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(obj);
		}
		return bytes.toByteArray();
	}

	/** The object read back from blobToBin's bytes; null for null or empty. */
	public static Object binToBlob(byte[] bin) throws Exception {
		if (bin == null || bin.length == 0) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bin))) {
			return in.readObject();
		}
	}
}
