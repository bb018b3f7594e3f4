// Replacement for the outside elvenia rpg library: the base of every ability the editor attaches to game data.
package com.elvenia.rpg.ability;

import java.io.Serializable;

public abstract class AbstractAbility implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Free text the editor lets the designer attach (menu text, a position, a description). */
	public String functionText;

	public AbstractAbility() {
	}

	/** Whether a holder may carry more than one ability of this type. */
	public boolean isMultiField() {
		return false;
	}
}
