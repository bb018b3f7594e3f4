// Stand-in for the outside g2d editor: a file or folder of the edited project.
package com.g2d.studio.io;

public class File extends java.io.File {
	private static final long serialVersionUID = 1L;

	public File(String path) {
		super(path);
	}
}
