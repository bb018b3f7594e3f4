/*
 * Carries the settings for enhancing another skill's ability, chosen by skillID and abilityID. The
 * settings are a trigger chance, a fight property changed by a percentage and a fixed amount, a
 * base damage bonus, a special status with its value and a duration in rounds, and a target range.
 * An IEnhanceable such as CleanEffect copies touchOdds and range from it into a clone; here action
 * and fightAction return false and init does nothing.
 */
package com.evrabex.skill.ability;

import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.effect.ability.ESpecialStatus;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.share.entity.Fighter;

@Property("强化技能能力")
@ItemType(6)
public class EnhanceSkill extends FightAbility{
	@Property("目标技能编号")
	@PropertyAdapter(PropertyType.SKILL_ID)
	public int 		skillID;
	@Property("目标技能的能力编号")
	public int		abilityID;
	@Property("触发几率（>0并且 <=1）")
	public float	touchOdds		= 1.0f;
	@Property("属性类型")
	public EFightProperty propertyType = EFightProperty.HP;
	@Property("属性改变百分比")
	public float	percentValue;
	@Property("属性改变固定值")
	public int		fixValue;
	@Property("基础伤害加成")
	public int  baseDmgAdd;
	@Property("特殊状态")
	public ESpecialStatus specialStatus;
	@Property("特殊状态携带的数值，如吸收的伤害值")
	public int		specialStatusValue;
	@Property("持续回合数")
	public int		durativeRound;
	@Property("目标选择范围")
	public ETargetSelectorRange			range			= ETargetSelectorRange.SINGLE;
	@Override
	public boolean action(Fighter toucher, Fighter target)
	{
		return false;
	}
	@Override
	public void init()
	{
	}
	@Override
	public boolean fightAction(Fighter _toucher, Fighter _target)throws Exception
	{
		return false;
	}
	
}
