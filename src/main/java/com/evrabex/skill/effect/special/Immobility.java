/*
 * Applies immobility with no stacking. add puts this effect alone in its type's list, sets
 * isImmobility, and records bout in effectValue. action counts the entry down and, once the list
 * is empty, clears the flag and reports through remove. clean empties the list and emits a
 * RemoveEffect only if the flag was still set.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

public class Immobility extends SpecailEffect{

	/**定身*/

	public Immobility(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		if(!_target.isImmobility){
			_target.getFightInfo().fightEffectList.put(type, new ArrayList<>());
		}
		_target.isImmobility = true;
		effectValue = bout;
		// Clearing after the conditional put means a reapplication replaces the earlier
		// immobility, so the remaining duration becomes this effect's bout.
		_target.getFightInfo().fightEffectList.get(type).clear();
		_target.getFightInfo().fightEffectList.get(type).add(this);
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
	}
	public void action(FightScene _fightScene, Fighter _target) {
		super.action(_fightScene, _target);
		if(_target.getFightInfo().fightEffectList.get(type).size() == 0){
			_target.isImmobility = false;
			remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		if(_target.isImmobility){
			deleteIcon(_fightScene, _target);
		}
		_target.isImmobility = false;
	}

}
