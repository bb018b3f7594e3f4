/*
 * Base for these status effects. The constructor keys each instance by its action's specialStatus
 * name, so all effects of one status share one list in the target's fightEffectList. action ticks
 * that shared list down. deleteIcon and remove report an icon removal to two different outputs,
 * the action's resultList and the notify's fightResultList.
 */
package com.evrabex.skill.effect.special;

import com.evrabex.battle.data.result.FightRemoveEffect;
import com.evrabex.battle.data.result.RemoveEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;

import java.util.ArrayList;

public abstract class SpecailEffect extends FightDurativeEffect{

	public SpecailEffect(FightDurativeAction _fightDurativeAction) {
		super(_fightDurativeAction);
		// Two casts with the same specialStatus get the same string key and therefore land in the
		// same list.
		type = _fightDurativeAction.specialStatus.toString();
	}

	/**
	 * 执行
	 * @param _fightScene
	 * @param _target
	 */
	public void action(FightScene _fightScene, Fighter _target) {
		ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
		// The index advances only when nothing was removed, because a removal shifts the next
		// entry into slot i. For example, bouts [1,3] become [2] after one call.
		for(int i=0; i<effectList.size(); ){
			FightDurativeEffect effect = effectList.get(i);
			effect.setBout(effect.getBout() - 1);
			if(effect.getBout() <= 0){
				effectList.remove(effect);
			} else {
				i++;
			}
		}
	}

	/**
	 * 删除图标
	 * @param _fightScene
	 * @param _target
	 */
	public void deleteIcon(FightScene _fightScene, Fighter _target) {
		_fightScene.fightAction.resultList.add(new RemoveEffect(_target.getID(), iconId, animateId));
	}

	/**
	 * 移除
	 * @param _fightScene
	 * @param _target
	 */
	public void remove(FightScene _fightScene, Fighter _target){
		// The subclasses call this when the countdown empties the list, while their clean paths
		// use deleteIcon.
		_fightScene.fightNotify.fightResultList.add(new FightRemoveEffect(_target.getID(),iconId, animateId));
	}

}
