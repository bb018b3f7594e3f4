// Replacement for the outside elvenia rpg library: a patrol point, linked to the next points by their ids.
package com.elvenia.rpg.scene;

import java.util.Vector;

public class Point extends SceneUnit {
	private static final long serialVersionUID = 1L;

	public Vector<String> next_ids = new Vector<String>();
}
