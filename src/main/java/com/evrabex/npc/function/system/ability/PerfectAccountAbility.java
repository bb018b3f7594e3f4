/*
 * An ability labelled for account completion that has no settings of its own and reports
 * isMultiField as false.
 */
package com.evrabex.npc.function.system.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

/**
 *
 *	[NPC功能]完善账号
 */
@Property("[NPC功能]完善账号")
public class PerfectAccountAbility extends AbstractAbility {

	@Override
	public boolean isMultiField() {
		return false;
	}


}
