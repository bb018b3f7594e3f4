// Replacement for the outside elvenia rpg library: a set of item abilities, named by TItem.item_properties_id.
package com.elvenia.rpg.item;

import com.elvenia.rpg.ability.AbstractAbility;

import java.io.Serializable;

public class ItemProperties implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public int getIntID() {
		return Integer.parseInt(id);
	}

	public AbstractAbility[] getAbilities() {
		return abilities;
	}
}
