/*
 * Scene ability that holds one item ID, edited through an item-ID property adapter. isMultiField
 * returns true, and the ID starts at -1 until it is configured.
 */
package com.evrabex.scene.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;

@Property("禁止使用的道具ID")
public class InhibitItem extends AbstractAbility{

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isMultiField() {
		return true;
	}

	@Property("禁止使用的道具ID")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int inhibit_item_id = -1;
}
