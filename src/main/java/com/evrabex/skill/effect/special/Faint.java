/*
 * Applies faint in a stacking way. add appends this effect, with effectValue set to its bout, to
 * the type's list and then calls sortEffect. action decrements every faint entry, and only when
 * none remain does it clear isFaint and send a FightRemoveEffect through remove. clean drops all
 * entries at once.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

public class Faint extends SpecailEffect{

	/**眩晕*/

	public Faint(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// A fresh list is put only when the target is not already fainted, so repeated casts
		// accumulate entries, each with its own bout.
		if(!_target.isFaint){
			_target.getFightInfo().fightEffectList.put(type, new ArrayList<>());
		}
		_target.isFaint = true;
		effectValue = bout;
		_target.getFightInfo().fightEffectList.get(type).add(this);
		sortEffect(_target);
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
	}
	public void action(FightScene _fightScene, Fighter _target) {
		super.action(_fightScene, _target);
		if(_target.getFightInfo().fightEffectList.get(type).size() == 0){
			_target.isFaint = false;
			remove(_fightScene, _target);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
		_target.getFightInfo().fightEffectList.get(type).clear();
		if(_target.isFaint){
			deleteIcon(_fightScene, _target);
		}
		_target.isFaint = false;
	}

}
