/*
 * Display-only gift pack that keeps its contents as the text items; action grants nothing and
 * always returns true.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;

/**
 * 礼包（仅用于vip礼包显示）
 */
@Property("礼包（仅用于vip礼包显示）")
@ItemType(77)
public class GiftPack extends GameAbility {

	@Property("道具ID列表[物品名称X数量,物品名称X数量,物品名称X数量 ...]")
	public String items;
	
	@Override
	public boolean isMultiField(){
		return true;
	}
	
	@Override
	public boolean action(Fighter toucher, Fighter target)
			throws Exception {
		return true;
	}

	@Override
	public void init() {
		
	}

}
