// Replacement for the outside elvenia rpg library: marks the region where players enter a scene.
package com.elvenia.rpg.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class RegionPlayerEnter extends AbstractAbility {
	private static final long serialVersionUID = 1L;
}
