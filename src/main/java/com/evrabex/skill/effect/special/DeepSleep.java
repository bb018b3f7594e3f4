/*
 * Puts a target into deep sleep. add makes this effect the only entry of its type's list and sets
 * isDeepSleep. action counts it down through the shared base logic and drops the flag once the
 * list is empty. clean clears the list at once. The countdown exit reports through remove and the
 * clean exit through deleteIcon.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

public class DeepSleep extends SpecailEffect{

	/**深睡*/

	public DeepSleep(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// A new list is put on every add, so reapplying replaces an existing deep sleep rather
		// than stacking with it.
		_target.getFightInfo().fightEffectList.put(type, new ArrayList<>());
		_target.isDeepSleep = true;
		_target.getFightInfo().fightEffectList.get(type).add(this);
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
	}
	public void action(FightScene _fightScene, Fighter _target) {
		super.action(_fightScene, _target);
		if(_target.getFightInfo().fightEffectList.get(type).size() == 0){
			_target.isDeepSleep = false;
			remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		if(_target.isDeepSleep){
			deleteIcon(_fightScene, _target);
		}
		_target.isDeepSleep = false;
	}

}
