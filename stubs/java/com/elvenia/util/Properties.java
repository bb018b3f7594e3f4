// Replacement for the outside util library: a string table.
package com.elvenia.util;

public class Properties extends java.util.Properties {
	private static final long serialVersionUID = 1L;
}
