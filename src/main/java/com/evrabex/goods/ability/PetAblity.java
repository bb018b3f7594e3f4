/*
 * Pet item ability: on use it creates pet petID for the toucher, cast to Player, through
 * PetService with a fixed last argument of 1, and returns that call's result.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.entity.Player;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;

/**
 * 宠物获取途径
 */
@Property("宠物能力")
@ItemType(12)
public class PetAblity extends GameAbility {
	
	@Property("获取模型编号")
	public int petID;
	
	@Override
	public boolean action(Fighter toucher, Fighter target) {
		return PetService.getInstance().createPet((Player)toucher, petID, 1);
	}

	@Override
	public void init() {
		
	}
	
	
}
