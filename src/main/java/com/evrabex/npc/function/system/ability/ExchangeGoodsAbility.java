/*
 * An ability labelled for item exchange that carries one shop number and reports isMultiField as
 * false.
 */
package com.evrabex.npc.function.system.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

/**
 * 
 *	[NPC功能]物品兑换
 */
@Property("[NPC功能]物品兑换")
public class ExchangeGoodsAbility extends AbstractAbility {

	@Override
	public boolean isMultiField() {
		return false;
	}

	
	@Property("商店编号")
	public int shopID;

}
