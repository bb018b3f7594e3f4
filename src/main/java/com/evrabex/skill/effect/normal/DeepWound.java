/*
 * Applies a healing-reduction percentage to a fighter through its deepWoundValue field, which Hot
 * reads when it heals. Each add overwrites that value and queues this effect under its type. The
 * value is reset to 0 once the list for the type empties or is cleaned.
 */
package com.evrabex.skill.effect.normal;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

/**
 * 深度创伤
 */
public class DeepWound extends NormalEffect {

	public DeepWound(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// The cast drops any fractional part. A later deep wound replaces the earlier percentage
		// rather than adding to it.
		_target.deepWoundValue = (int) fightDurativeAction.percentValue;
		ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
		if (effectList == null) {
			effectList = new ArrayList<FightDurativeEffect>();
			_target.getFightInfo().fightEffectList.put(type, effectList);
		}
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
		effectList.add(this);
		// 按效果值升序排列
		sortEffect(_target);
	}

	@Override
	public void action(FightScene _fightScene, Fighter _target) {
		super.action(_fightScene, _target);
		// The reset happens only after NormalEffect's shared per-turn step leaves no entry of this
		// type, so overlapping wounds keep the percentage until the list is empty.
		if (_target.getFightInfo().fightEffectList.get(type).size() == 0) {
			_target.deepWoundValue = 0;
			this.remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		// The icon is deleted only when a wound was active, judged by a nonzero percentage.
		if (_target.deepWoundValue != 0) {
			this.deleteIcon(_fightScene, _target);
		}
		_target.deepWoundValue = 0;
	}

}
