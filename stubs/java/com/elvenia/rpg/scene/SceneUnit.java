// Replacement for the outside elvenia rpg library: a unit the editor placed in a scene, with its abilities.
package com.elvenia.rpg.scene;

import com.elvenia.rpg.ability.AbstractAbility;

import java.io.Serializable;

public abstract class SceneUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The unit's name in its scene (transports and patrol points refer to it). */
	public String id;

	public float x;

	public float y;

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public AbstractAbility[] getAbilities() {
		return abilities;
	}

	/** The first ability of the given type, or null. */
	public <T extends AbstractAbility> T getAbility(Class<T> type) {
		for (AbstractAbility a : abilities) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		return null;
	}
}
