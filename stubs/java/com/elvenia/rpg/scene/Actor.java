// Replacement for the outside elvenia rpg library: an NPC or monster placed in a scene from a unit template.
package com.elvenia.rpg.scene;

public class Actor extends SceneUnit {
	private static final long serialVersionUID = 1L;

	/** Id of the TUnit (and of the NPC/monster data row). */
	public String template_unit_id;

	public boolean visible_on_event;

	public int touch_range;

	public int look_range;
}
