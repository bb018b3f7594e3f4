/*
 * Task target for obtaining the item named by itemID that reports GET_GOODS as its type.
 */
package com.evrabex.task.entity.target;

import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............获取物品")
public class GetGoods extends Target {
	/**
	 * Item ID to obtain; its label says it mostly serves task items dropped by monsters.
	 */
	@Property(value = "获取物品，多用于怪物掉落任务道具")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int itemID;
	
	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.GET_GOODS;
	}
}
