// Replacement for the outside elvenia rpg library: a unit's ordinary drop (the server does not read its content).
package com.elvenia.rpg.template.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class UnitItemDrop extends AbstractAbility {
	private static final long serialVersionUID = 1L;
}
