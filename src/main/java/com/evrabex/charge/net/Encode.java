/*
 * Turns text into its MD5 digest written as 32 lowercase hex characters.
 */
package com.evrabex.charge.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encode {

	/** MD5 of the text's UTF-8 bytes, as lowercase hex. */
	public static String MD5Encode(String _text) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(_text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xFF turns a negative byte into 0..255. For example, -1 becomes
				// "ff", and 10 is padded to "0a".
				sb.append(String.format("%02x", x & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
