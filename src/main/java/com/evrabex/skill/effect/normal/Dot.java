/*
 * Deals a fixed amount of damage to a fighter every turn. add computes the per-turn loss once
 * through Formula.attackHarm, using the releaser's and target's attack, defence and level. It
 * stores that loss as a negative effectValue and files the effect in the target's list for its
 * type. action applies that value each turn and reports the HP change. It removes the effect when
 * the list for its type is empty after the shared per-turn step.
 */
package com.evrabex.skill.effect.normal;

import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.data.result.FightHpChange;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.Formula;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;

/**
 * DOT持续伤害
 */
public class Dot extends NormalEffect {

	public Dot(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// 攻击方总的物理攻击属性
		int phyAttackValue = _releaser.properties.getValue(EFightProperty.PHYSICS_ATTACK) + _releaser.properties.getValue(EFightProperty.PHY_ATK);
		// 防御方总的物理防御
		int phyDefenseValue = _target.properties.getValue(EFightProperty.PHYSICS_DEFENSE) + _target.properties.getValue(EFightProperty.PHY_DEF) + _target.properties.getValue(EFightProperty.PHY_DEF_P);
		// 攻击方总的魔法攻击属性
		int magAttackValue = _releaser.properties.getValue(EFightProperty.MAGIC_ATTACK) + _releaser.properties.getValue(EFightProperty.MAG_ATK);
		// 防御方总的魔法防御
		int magDefenseValue = _target.properties.getValue(EFightProperty.MAGIC_DEFENSE) + _target.properties.getValue(EFightProperty.MAG_DEF) + _target.properties.getValue(EFightProperty.MAG_DEF_P);
		if (_harmType == EHarmType.MAGIC) {
			// 魔法伤害 扣血值
			effectBaseValue = Formula.attackHarm(_releaser.getData().level, magAttackValue, ((FightDurativeAction) fightDurativeAction).baseDmgAdd, fightDurativeAction.fixValue, _releaser.properties.hp, fightDurativeAction.percentValue, _target.getData().level, magDefenseValue);
		} else {
			// A physical DOT on an immobilised target returns before anything is stored or
			// reported, so no effect is added at all.
			if (_target.isImmobility) {
				return;
			}
			// 物理伤害 扣血值
			effectBaseValue = Formula.attackHarm(_releaser.getData().level, phyAttackValue, ((FightDurativeAction) fightDurativeAction).baseDmgAdd, fightDurativeAction.fixValue, _releaser.properties.hp, fightDurativeAction.percentValue, _target.getData().level, phyDefenseValue);
		}
		// 效果值固定（是个扣血值）
		effectValue = effectBaseValue * -1;
		LogServer.error(BattleService.class, "----增加一个DOT，每回合减血：" + effectValue + ",持续：" + bout + "回合");
		ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
		if (effectList == null) {
			effectList = new ArrayList<FightDurativeEffect>();
			_target.getFightInfo().fightEffectList.put(type, effectList);
		}
		effectList.add(this);
		sortEffect(_target);
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
	}

	@Override
	public void action(FightScene _fightScene, Fighter _target) {
		// changeHp's return value becomes the third FightHpChange argument. The result is queued
		// on fightNotify, not on fightAction as in add.
		_fightScene.fightNotify.fightResultList.add(new FightHpChange(_target.getID(), effectValue, _target.changeHp(effectValue)));
		// A dead target skips the shared per-turn step and the removal check, leaving the effect
		// in its list.
		if (_target.isDead()) {
			LogServer.error(BattleService.class, "----执行一个 死亡DOT，每回合减血：" + effectValue + ",剩余：" + bout + "回合");
			return;
		} else {
			LogServer.error(BattleService.class, "----执行一个DOT，每回合减血：" + effectValue + ",剩余：" + bout + "回合");
			super.action(_fightScene, _target);
			if (_target.getFightInfo().fightEffectList.get(type).size() == 0) {
				this.remove(_fightScene, _target);
			}
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		// Unlike DeepWound, the icon is deleted every time, whether or not the list held entries.
		this.deleteIcon(_fightScene, _target);
	}

}
