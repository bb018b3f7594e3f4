// Replacement for the outside elvenia rpg library: the units that fight beside a unit template, each at a position.
package com.elvenia.rpg.template.ability;

import com.elvenia.rpg.ability.AbilitiesList;
import com.elvenia.rpg.ability.AbstractAbility;

public class UnitBattleTeam extends AbstractAbility {
	private static final long serialVersionUID = 1L;

	public SpawnTypes spawn_types = new SpawnTypes();

	public static class SpawnTypes extends AbilitiesList {
		private static final long serialVersionUID = 1L;

		@Override
		public Class<?>[] getSubAbilityTypes() {
			return new Class<?>[] { TeamNode.class };
		}
	}

	/** One member; its functionText is its position in the camp. */
	public static class TeamNode extends AbstractAbility {
		private static final long serialVersionUID = 1L;

		public String template_unit_id;
	}
}
