/*
 * Abstract base for lasting effects used outside combat. It adds stacking, count-type and
 * display-merge settings. Here enhance returns null and action returns false, so subclasses do
 * their work in effect.
 */
package com.evrabex.effect.ability;

import com.g2d.annotation.Property;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.ability.EnhanceSkill;
import com.evrabex.skill.ability.IEnhanceable;

/**
 * 不在战斗中使用的持续能力
 *
 */
public abstract class NotFightDurativeAction extends DurativeAction implements IEnhanceable{

	@Property("是否可叠加")
	public boolean canStack = false;

	/**
	 * TIME is the default, which counts in minutes according to its ECountType label.
	 */
	@Property("持续计数类型")
	public ECountType countType = ECountType.TIME;

	/**
	 * Per the annotation, 1 groups the effect with experience effects and 2 with attribute
	 * effects.
	 */
	@Property("显示合并类型[1:经验类、2：属性类]")
	public byte viewMergeType = 1;

	@Override
	public void init(){

	}

	@Override
	public FightAbility enhance(EnhanceSkill _enhanceSkill) {
		return null;
	}

	public ECountType getCountType(){
		return countType;
	}

	@Override
	public boolean action(Fighter _toucher, Fighter _target) {
		return false;
	}

	public abstract void effect(Fighter _host);
}
