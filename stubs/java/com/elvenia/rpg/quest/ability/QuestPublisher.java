// Replacement for the outside elvenia rpg library: an NPC gives the player a quest (its functionText is the menu text).
package com.elvenia.rpg.quest.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class QuestPublisher extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	public int quest_id;
}
