/*
 * Provokes a target. add sets beProvoked, stores the releaser's ID in provokerID and keeps only
 * this effect in its type's list, so a newer provoker replaces an older one. action counts it down
 * and, when the list empties, resets provokerID to 0 and the flag before reporting through remove.
 * clean does the same reset, and adds a RemoveEffect only when the flag was set.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

public class Provoke extends SpecailEffect{

	/**挑衅*/

	public Provoke(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// The null check also creates the list when the flag is already set but no list exists for
		// this type, so the get calls below find a list.
		if (!_target.beProvoked || _target.getFightInfo().fightEffectList.get(type) == null) {
			_target.getFightInfo().fightEffectList.put(type, new ArrayList<>());
		}
		_target.beProvoked = true;
		_target.provokerID = _releaser.getID();
		_target.getFightInfo().fightEffectList.get(type).clear();
		_target.getFightInfo().fightEffectList.get(type).add(this);
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
	}
	public void action(FightScene _fightScene, Fighter _target) {
		super.action(_fightScene, _target);
		if(_target.getFightInfo().fightEffectList.get(type).size() == 0){
			_target.beProvoked = false;
			_target.provokerID = 0;
			remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		if(_target.beProvoked){
			_target.beProvoked = false;
			_target.provokerID = 0;
			deleteIcon(_fightScene, _target);
		}
		// Reached after the branch as well, so the flag is false whether or not it was set.
		_target.beProvoked = false;
	}

}
