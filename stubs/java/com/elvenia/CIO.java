// Replacement for the outside elvenia library: opens the game-data files the loaders read.
package com.elvenia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CIO {

	/** Opens the file at the given path; the caller reads it to the end and closes it. */
	public static InputStream getInputStream(String path) throws IOException {
		return new FileInputStream(path);
	}
}
