// Replacement for the outside elvenia rpg library: one entry of a quest's conditions or awards, with its abilities.
package com.elvenia.rpg.quest;

import com.elvenia.rpg.ability.AbstractAbility;

import java.io.Serializable;

public class QuestItem implements Serializable {
	private static final long serialVersionUID = 1L;

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public AbstractAbility[] getAbilities() {
		return abilities;
	}

	/** A condition or target the player must meet. */
	public abstract static class Tag extends AbstractAbility {
		private static final long serialVersionUID = 1L;

		public abstract String getFailedString();
	}

	/** An award the player receives. */
	public abstract static class Result extends AbstractAbility {
		private static final long serialVersionUID = 1L;
	}
}
