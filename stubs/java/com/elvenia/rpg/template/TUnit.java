// Replacement for the outside elvenia rpg library: a unit template (NPC or monster), with its art and abilities.
package com.elvenia.rpg.template;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.display.UnitNode;

import java.io.Serializable;

public class TUnit implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public UnitNode display_node;

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public int getIntID() {
		return Integer.parseInt(id);
	}

	public UnitNode getDisplayNode() {
		return display_node;
	}

	public AbstractAbility[] getAbilities() {
		return abilities;
	}
}
