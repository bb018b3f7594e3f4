package com.elvenia.net.io;

/** Replacement for the outside net library: string hashes. */
public final class HashFunction {
	private HashFunction() {
	}

	/** BKDR hash with seed 131, kept positive. */
	public static int bkdrHash(String s) {
		int hash = 0;
		for (int i = 0; i < s.length(); i++) {
			hash = hash * 131 + s.charAt(i);
		}
		return hash & 0x7FFFFFFF;
	}
}
