package com.evrabex.share.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES under a shared key (its first 8 bytes; a shorter key is rejected), the result as hex. The
 * album server holds the same key.
 */
public class SimpleEncrypt {
	private final Cipher cipher;

	public SimpleEncrypt(String _key) throws Exception {
		cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(_key.getBytes(StandardCharsets.UTF_8))));
	}

	public synchronized String encrypt(String _text) throws Exception {
		byte[] b = cipher.doFinal(_text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}
}
