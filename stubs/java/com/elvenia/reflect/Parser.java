// Replacement for the outside reflection library: Parser, the text-to-value conversion of settings.
package com.elvenia.reflect;

/** Turns a setting's text into a value of a field's type. */
public final class Parser {
	private Parser() {
	}

	/** The value of the text as the given type, or null when the type is not known or the text does not convert. */
	public static Object stringToObject(String text, Class<?> type) {
		try {
			if (type == String.class) return text;
			if (type == int.class || type == Integer.class) return Integer.valueOf(text.trim());
			if (type == long.class || type == Long.class) return Long.valueOf(text.trim());
			if (type == short.class || type == Short.class) return Short.valueOf(text.trim());
			if (type == byte.class || type == Byte.class) return Byte.valueOf(text.trim());
			if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text.trim());
			if (type == double.class || type == Double.class) return Double.valueOf(text.trim());
			if (type == float.class || type == Float.class) return Float.valueOf(text.trim());
			if (type == char.class || type == Character.class) return text.isEmpty() ? null : text.charAt(0);
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}
}
