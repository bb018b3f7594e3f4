// Replacement for the outside elvenia rpg library: a list of abilities held in one field of an ability.
package com.elvenia.rpg.ability;

import java.io.Serializable;

public abstract class AbilitiesList implements Serializable {
	private static final long serialVersionUID = 1L;

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	/** The ability classes the list may hold. */
	public abstract Class<?>[] getSubAbilityTypes();

	public AbstractAbility[] getAbilities() {
		return abilities;
	}

	public int getAbilitiesCount() {
		return abilities.length;
	}
}
