package com.evrabex.util;

import java.security.GeneralSecurityException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * One-time account keys: the text and the current time, Triple-DES encrypted under a key made
 * at start, as hex. Whoever gets a key gets it with its account name, so no one decodes it.
 */
public class Once3DES {
	private static final SecretKey KEY;

	static {
		try {
			KEY = KeyGenerator.getInstance("DESede").generateKey();
		} catch (GeneralSecurityException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String encode(String _text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			byte[] b = cipher.doFinal((_text + "@" + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02X", x & 0xFF));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
