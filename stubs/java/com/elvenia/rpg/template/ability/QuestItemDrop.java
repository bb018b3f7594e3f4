// Replacement for the outside elvenia rpg library: a unit drops the items of an item list while a quest is taken.
package com.elvenia.rpg.template.ability;

import com.elvenia.rpg.ability.AbstractAbility;

public class QuestItemDrop extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	public int quest_id;

	public int item_list_id;
}
