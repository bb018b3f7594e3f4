/*
 * Task target for crafting an item that reports MAKE_GOODS as its type. It holds one item ID for
 * all classes plus one ID each for three classes. All four are tagged as item IDs and start at -1
 * rather than 0 until a value is assigned.
 */
package com.evrabex.task.entity.target;

import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............打造物品")
public class MakeGoods extends Target {

	/**
	 * 所有职业打造物品
	 */
	@Property(value = "所有职业打造物品编号")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int goodsID = -1;
	
	/**
	 * 巫修打造物品
	 */
	@Property(value = "巫修打造物品编号")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int priestGoodsID = -1;
	
	/**
	 * 灵修打造物品
	 */
	@Property(value = "灵修打造物品编号")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int mageGoodsID = -1;
	
	/**
	 * 体修打造物品
	 */
	@Property(value = "体修打造物品编号")
	@PropertyAdapter(PropertyType.ITEM_ID)
	public int warriorGoodsID = -1;

	/**
	 * Returns the same type whichever of the four IDs are set.
	 */
	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.MAKE_GOODS;
	}

}
