/*
 * Skill book item ability: its fields give the quality, required occupation, required level and
 * the id gained. action passes the whole object and the toucher, cast to Player, to
 * SkillService.learnSkill and returns its result.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.player.entity.Player;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.data.EMentalCrystalTraint;
import com.evrabex.skill.service.SkillService;

/**
 * 技能书，使用后获得心法
 */
@Property("技能书，使用后获得心法")
@ItemType(20)
public class SkillBook extends GameAbility {

	@Property("心法品质")
	public EMentalCrystalTraint traint = EMentalCrystalTraint.HUANG;
	
	/**
	 * NONE occupation and level 1 are the values used when the item data sets none.
	 */
	@Property("领会需要的职业")
	public EOccupation needOccupation = EOccupation.NONE;
	
	@Property("领会需要的玩家等级")
	public short needLevel = 1;
	
	@Property("获得的心法编号")
	public int mentalCrystalID;
	
	
	@Override
	public boolean action(Fighter toucher, Fighter target) throws Exception {
		return SkillService.getInstance().learnSkill((Player)toucher, this);
	}

	@Override
	public void init() {
		
	}
	
	
}
