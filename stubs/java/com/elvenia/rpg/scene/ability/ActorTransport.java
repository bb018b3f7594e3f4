// Replacement for the outside elvenia rpg library: sends the player to a unit of another scene.
package com.elvenia.rpg.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class ActorTransport extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	public String next_scene_id;

	/** Id of the unit in the next scene the player arrives at. */
	public String next_scene_object_id;
}
