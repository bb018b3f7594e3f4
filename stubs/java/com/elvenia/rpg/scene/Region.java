// Replacement for the outside elvenia rpg library: a rectangle of a scene, at x, y.
package com.elvenia.rpg.scene;

public class Region extends SceneUnit {
	private static final long serialVersionUID = 1L;

	public int width;

	public int height;
}
