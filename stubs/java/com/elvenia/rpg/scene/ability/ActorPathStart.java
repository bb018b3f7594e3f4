// Replacement for the outside elvenia rpg library: the patrol point an actor starts its path at.
package com.elvenia.rpg.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class ActorPathStart extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	/** Id of a Point in the same scene. */
	public String point_name;
}
