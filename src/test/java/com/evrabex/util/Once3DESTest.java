/*
 * Encoding the same text twice gives two different uppercase hex strings.
 */
package com.evrabex.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Once3DESTest {

	@Test
	void everyKeyIsNew() {
		String a = Once3DES.encode("tester"), b = Once3DES.encode("tester");
		assertNotEquals(a, b);
		assertTrue(a.matches("[0-9A-F]+"));
	}
}
