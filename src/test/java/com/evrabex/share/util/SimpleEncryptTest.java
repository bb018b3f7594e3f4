/*
 * Checks that SimpleEncrypt gives the same lowercase hex cipher for the same key and text and a
 * different one for another key, and that construction refuses a short key.
 */
package com.evrabex.share.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SimpleEncryptTest {

	@Test
	void sameKeySameTextSameCipher() throws Exception {
		String a = new SimpleEncrypt("album-key").encrypt("玩家");
		assertEquals(a, new SimpleEncrypt("album-key").encrypt("玩家"));
		assertNotEquals(a, new SimpleEncrypt("other-key").encrypt("玩家"));
		assertTrue(a.matches("[0-9a-f]+"));
	}

	@Test
	void shortKeyIsRejected() {
		assertThrows(Exception.class, () -> new SimpleEncrypt("short"));
	}
}
