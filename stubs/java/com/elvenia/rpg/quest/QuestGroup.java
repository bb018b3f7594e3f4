// Replacement for the outside elvenia rpg library: a named group of quests, in order.
package com.elvenia.rpg.quest;

import java.io.Serializable;
import java.util.Vector;

public class QuestGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public String name;

	public Vector<Integer> quest_ids = new Vector<Integer>();

	public int getIntID() {
		return Integer.parseInt(id);
	}
}
