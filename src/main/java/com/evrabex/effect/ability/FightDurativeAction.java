/*
 * Configures a lasting combat effect that changes a target property and may apply a special state.
 * Here action and fightAction both return false. enhance builds a modified copy from an
 * EnhanceSkill and writes only to that copy, never to this instance.
 */
package com.evrabex.effect.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.ability.EnhanceSkill;
import com.evrabex.skill.ability.IEnhanceable;

/**
 * 技能和战斗道具可用持续能力，改变目标属性和状态
 *
 */

@Property("技能和战斗道具可用持续能力，改变目标属性和状态")
@ItemType(3)
public class FightDurativeAction extends DurativeAction implements IEnhanceable {
	@Property("属性类型")
	public EFightProperty propertyType = EFightProperty.HP;

	@Property("特殊状态")
	public ESpecialStatus specialStatus;     //特殊状态  睡眠，晕厥，石化
	
	/**
	 * This carries the amount tied to the special state, such as how much damage is absorbed.
	 */
	@Property("特殊状态携带的数值，如吸收的伤害值")
	public int specialStatusValue;
	
	public EActionType actionType;

	@Override
	public boolean action(Fighter toucher, Fighter target) {
		return false;
	}

	@Override
	public void init() {

	}

	@Override
	public FightAbility enhance(EnhanceSkill _enhanceSkill) {
		try {
			// Only the values set below come from the enhancement. durativeRound becomes
			// countValue, and other fields are left as the clone holds them.
			FightDurativeAction ability = clone();
			ability.touchOdds = _enhanceSkill.touchOdds;
			ability.propertyType = _enhanceSkill.propertyType;
			ability.fixValue = _enhanceSkill.fixValue;
			ability.percentValue = _enhanceSkill.percentValue;
			ability.countValue = _enhanceSkill.durativeRound;
			ability.range = _enhanceSkill.range;
			
			ability.specialStatus = _enhanceSkill.specialStatus;
			ability.specialStatusValue = _enhanceSkill.specialStatusValue;
			return ability;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public FightDurativeAction clone() throws CloneNotSupportedException {
		return (FightDurativeAction) super.clone();
	}

	@Override
	public void destory(Fighter host) {
		
	}

	@Override
	public boolean fightAction(Fighter _toucher, Fighter _target) throws Exception {
		return false;
	}
}
