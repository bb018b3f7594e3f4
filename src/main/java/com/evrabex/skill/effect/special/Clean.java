/*
 * Strips effects from a target when applied, for an enemy-targeted action the beneficial ones and
 * otherwise the harmful ones. Each effect list in the target's fightEffectList is judged by its
 * first entry. It records an AddEffect result for its own icon, then calls clean on each picked
 * effect, so the actual removal is done by each effect's own clean override. Its own action and
 * clean do nothing.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;

import java.util.ArrayList;

public class Clean extends SpecailEffect{

	public Clean(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
	}

	@Override
	public void action(FightScene _fightScene, Fighter _target) {
	}

	@Override
	public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
		// Candidates are collected first and cleaned afterwards, so each clean runs only after the
		// scan over fightEffectList has finished.
		ArrayList<FightDurativeEffect> removeList = new ArrayList<FightDurativeEffect>();
		if(fightDurativeAction.targetCamp == ETargetCampType.ENEMY){
			for(ArrayList<FightDurativeEffect> effectList : _target.getFightInfo().fightEffectList.values()){
				// Empty lists are skipped. Only the first entry is collected, and in the effects
				// here clean clears the whole list of its type.
				if(effectList.size() > 0 && effectList.get(0).getGoodOrBad() == EBuffEffectType.BENEFICIAL){
					removeList.add(effectList.get(0));
				}
			}
		}else{
			for(ArrayList<FightDurativeEffect> effectList : _target.getFightInfo().fightEffectList.values()){
				if(effectList.size() > 0 && effectList.get(0).getGoodOrBad() == EBuffEffectType.HARMFUL){
					removeList.add(effectList.get(0));
				}
			}
		}
		// Added before any clean runs, so this AddEffect comes ahead of the RemoveEffect entries
		// those cleans add to the same resultList.
		_fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
		for(FightDurativeEffect effect : removeList){
			effect.clean(_fightScene, _target, fightDurativeAction.targetCamp);
		}
	}

	@Override
	public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
	}

}
