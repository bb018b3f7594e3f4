/*
 * Task target for equipping the item named by itemID that reports EQUIP_GOODS as its type.
 */
package com.evrabex.task.entity.target;

import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............装备物品")
public class EquipGoods extends Target {

	/**
	 * PropertyAdapter tags this value as an item ID rather than as a plain number.
	 */
	@Property(value = "装备物品编号")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int itemID;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.EQUIP_GOODS;
	}

}
