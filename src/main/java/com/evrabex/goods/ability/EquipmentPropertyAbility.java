/*
 * Equipment stat data: a fight property type (HP by default), a base value and a strengthening
 * bonus value. action changes nothing and always returns true.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;

/**
 * 
 * 装备属性
 * 
 */
@Property("装备属性")
@ItemType(5)
public class EquipmentPropertyAbility extends GameAbility {

	@Property("属性类型")
	public EFightProperty propertyType = EFightProperty.HP;
	
	@Property("属性值")
	public int value;
	
	@Property("强化加成属性值")
	public int strengthAddValue;

	@Override
	public boolean action(Fighter toucher, Fighter target) {
		return true;
	}

	@Override
	public void init() {
		
	}
}
