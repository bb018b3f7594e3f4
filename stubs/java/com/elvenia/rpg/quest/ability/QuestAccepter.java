// Replacement for the outside elvenia rpg library: an NPC takes back a completed quest (its functionText is the menu text).
package com.elvenia.rpg.quest.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class QuestAccepter extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	public int quest_id;
}
