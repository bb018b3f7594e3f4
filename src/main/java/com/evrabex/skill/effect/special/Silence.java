/*
 * Applies silence without stacking. add keeps only this effect in its type's list, records bout in
 * effectValue, sets isSilence and calls sortEffect. action lets the base countdown run and, once
 * the list is empty, clears isSilence and reports through remove. clean empties the list and emits
 * a RemoveEffect only if silence was active.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

public class Silence extends SpecailEffect{

	/**沉默*/

	public Silence(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// The list is recreated either when the target is not silenced or when the flag is set but
		// no list exists, so the clear and add below always have a list.
		if (!_target.isSilence || _target.getFightInfo().fightEffectList.get(type) == null) {
			_target.getFightInfo().fightEffectList.put(type, new ArrayList<>());
		}
		_target.isSilence = true;
		effectValue = bout;
		_target.getFightInfo().fightEffectList.get(type).clear();
		_target.getFightInfo().fightEffectList.get(type).add(this);
		// Sorting runs after the single entry is inserted, so it sees the final state of the
		// target's effects.
		sortEffect(_target);
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
	}
	public void action(FightScene _fightScene, Fighter _target) {
		super.action(_fightScene, _target);
		if(_target.getFightInfo().fightEffectList.get(type).size() == 0){
			_target.isSilence = false;
			remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		if(_target.isSilence){
			deleteIcon(_fightScene, _target);
		}
		_target.isSilence = false;
	}

}
