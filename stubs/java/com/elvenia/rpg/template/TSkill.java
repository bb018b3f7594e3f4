// Replacement for the outside elvenia rpg library: a skill template, with the abilities of each level.
package com.elvenia.rpg.template;

import com.elvenia.rpg.item.ItemPropertyTemplate;

import java.io.Serializable;
import java.util.ArrayList;

public class TSkill implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	/** One list of abilities per level, level 0 first. */
	public ArrayList<ArrayList<ItemPropertyTemplate>> level_properties = new ArrayList<ArrayList<ItemPropertyTemplate>>();

	public int getIntID() {
		return Integer.parseInt(id);
	}

	public int getMaxLevel() {
		return level_properties.size();
	}

	public ArrayList<ItemPropertyTemplate> getLevelProperties(int level) {
		return level_properties.get(level);
	}
}
