// Replacement for the outside elvenia rpg library: an item list (drop pool), holding UnitDropItems abilities.
package com.elvenia.rpg.template;

import com.elvenia.rpg.ability.AbstractAbility;

import java.io.Serializable;
import java.util.ArrayList;

public class TItemList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	protected AbstractAbility[] abilities = new AbstractAbility[0];

	public int getIntID() {
		return Integer.parseInt(id);
	}

	public AbstractAbility[] getAbilities() {
		return abilities;
	}

	/** Items that may drop, with the chance (in 1/10000) that the list drops at all. */
	public static class UnitDropItems extends AbstractAbility {
		private static final long serialVersionUID = 1L;

		public int probability;

		public ArrayList<DropItemNode> item_types = new ArrayList<DropItemNode>();

		public static class DropItemNode implements Serializable {
			private static final long serialVersionUID = 1L;

			public int titem_id;

			public int min_count;

			public int max_count;

			public float drop_rate_percent;
		}
	}
}
