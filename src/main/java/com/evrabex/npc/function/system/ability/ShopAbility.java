/*
 * An ability labelled as a shop that carries one shop number and reports isMultiField as false.
 */
package com.evrabex.npc.function.system.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

/**
 *
 *	[NPC功能]商店
 */
@Property("[NPC功能]商店")
public class ShopAbility extends AbstractAbility{

	@Override
	public boolean isMultiField() {
		return false;
	}

	@Property("商店编号")
	public int shopID;

}
