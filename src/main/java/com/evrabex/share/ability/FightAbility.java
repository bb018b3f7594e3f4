/*
 * Adds combat settings to the base ability as public annotated fields: trigger chance, effect
 * kind, target camp, row, range, target count and a base damage bonus. Beside action it declares a
 * second abstract entry point, fightAction.
 */
package com.evrabex.share.ability;

import com.g2d.annotation.Property;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.data.enums.ETargetSelectorPlace;
import com.evrabex.share.data.enums.ETargetSelectorRange;
import com.evrabex.share.entity.Fighter;

public abstract class FightAbility extends GameAbility implements Cloneable {

	/**
	 * Defaults to 1, so an unconfigured ability triggers every time. The label asks for a value
	 * above 0 and at most 1, and this field is not checked here.
	 */
	@Property("触发几率（>0并且 <=1）")
	public float touchOdds = 1f;
	
	@Property("增益状态")
	public EBuffEffectType effectType = EBuffEffectType.HARMFUL;
	
	@Property("目标阵营")
	public ETargetCampType targetCamp = ETargetCampType.ENEMY;
	
	@Property("可选目标位置")
	public ETargetSelectorPlace place = ETargetSelectorPlace.FRONT_ROW;
	
	@Property("目标选择范围")
	public ETargetSelectorRange range = ETargetSelectorRange.SINGLE;
	
	@Property("多目标个数")
	public int targetCount = 1;
	
	@Property("基础伤害加成")
	public int baseDmgAdd = 0;
	
	@Override
	public FightAbility clone() throws CloneNotSupportedException {
		return (FightAbility)super.clone();
	}
	
	@Override
	public abstract boolean action(Fighter _toucher, Fighter _target) throws Exception;
	
	public abstract boolean fightAction(Fighter _toucher, Fighter _target) throws Exception;
	
	@Override
	public abstract void init();
}
