/*
 * Heals a fighter by a fixed amount each turn, computed once in add from the releaser's magic
 * attack. Each tick is scaled down by the target's deepWoundValue. The effect is removed once the
 * list for its type is empty after the shared per-turn step.
 */
package com.evrabex.skill.effect.normal;

import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.data.result.FightHpChange;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;

/**
 * HOT持续加血
 */
public class Hot extends NormalEffect {

	public Hot(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// 效果基础值（是个加血值）
		effectBaseValue = fightDurativeAction.fixValue + baseDmgAdd * (_releaser.properties.getValue(EFightProperty.MAGIC_ATTACK) + _releaser.properties.getValue(EFightProperty.MAG_ATK)) / 100;
		// 效果值固定（是个加血值）
		effectValue = effectBaseValue;
		LogServer.error(BattleService.class, "----增加一个HOT，每回合加血：" + effectValue + ",持续：" + bout + "回合");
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
		// The heal is cut by the deep wound percentage: 110 with a 30 wound gives 110 * 70 / 100 =
		// 77, and a wound of 100 gives 0. The same expression feeds the report, the HP change and
		// the log.
		_fightScene.fightNotify.fightResultList.add(new FightHpChange(_target.getID(), effectValue * (100 - _target.deepWoundValue) / 100, _target.changeHp(effectValue * (100 - _target.deepWoundValue) / 100)));
		LogServer.error(BattleService.class, "----执行一个HOT，每回合加血：" + effectValue * (100 - _target.deepWoundValue) / 100 + ",剩余：" + bout + "回合");
		// Unlike Dot, there is no death check, so the shared per-turn step always runs.
		super.action(_fightScene, _target);
		if (_target.getFightInfo().fightEffectList.get(type).size() == 0) {
			this.remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		// Clears all HOTs of this type on the target at once and always deletes the icon.
		_target.getFightInfo().fightEffectList.get(type).clear();
		this.deleteIcon(_fightScene, _target);
	}

}
