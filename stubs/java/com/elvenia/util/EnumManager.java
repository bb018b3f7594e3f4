// Replacement for the outside util library: enums that carry a value.
package com.elvenia.util;

public final class EnumManager {
	private EnumManager() {
	}

	public interface ValueEnum<T> {
		T getValue();
	}
}
