// Replacement for the outside elvenia rpg library: a fixed object in a scene (a transport, for example).
package com.elvenia.rpg.scene;

public class Immutable extends SceneUnit {
	private static final long serialVersionUID = 1L;
}
