// Replacement for the outside elvenia rpg library: a quest, with its conditions, awards and abilities.
package com.elvenia.rpg.quest;

import com.elvenia.rpg.ability.AbstractAbility;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

public class Quest implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public String name;

	/** Id of the quest that follows this one, or null. */
	public Integer next_quest;

	public QuestItems accept_condition = new QuestItems();

	public QuestItems accept_award = new QuestItems();

	public QuestItems complete_condition = new QuestItems();

	public QuestItems complete_award = new QuestItems();

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public int getIntID() {
		return Integer.parseInt(id);
	}

	public AbstractAbility[] getAbilities() {
		return abilities;
	}

	public static class QuestItems implements Serializable {
		private static final long serialVersionUID = 1L;

		protected Vector<QuestItem> items = new Vector<QuestItem>();

		public Collection<QuestItem> getItems() {
			return items;
		}
	}
}
