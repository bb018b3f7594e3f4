// Replacement for the outside elvenia rpg library: the base of the abilities of items and skill levels.
package com.elvenia.rpg.item;

import com.elvenia.rpg.ability.AbstractAbility;

public abstract class ItemPropertyTemplate extends AbstractAbility {
	private static final long serialVersionUID = 1L;
}
