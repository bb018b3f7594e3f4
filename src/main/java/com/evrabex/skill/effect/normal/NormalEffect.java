/*
 * Base for visible property effects. It keys each effect by its property name and supplies the
 * per-round countdown plus the two client removal messages that subclasses call.
 */
package com.evrabex.skill.effect.normal;

import com.evrabex.battle.data.result.FightRemoveEffect;
import com.evrabex.battle.data.result.RemoveEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;

import java.util.ArrayList;

/**
 * 基本属性效果，玩家可见
 */
public abstract class NormalEffect extends FightDurativeEffect {

    public NormalEffect(FightDurativeAction _fightDurativeAction) {
        super(_fightDurativeAction);
        // Effects on the same propertyType share this key, and therefore one list in the target's
        // fightEffectList.
        type = _fightDurativeAction.propertyType.toString();
    }

    @Override
    public void action(FightScene _fightScene, Fighter _target) {
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        if (effectList == null || effectList.size() == 0) {
            System.out.println(effectList);
        }
        for (int i = 0; i < effectList.size(); ) {
            FightDurativeEffect effect = effectList.get(i);
            // Each call costs one bout on every entry of the list, not only this one. An entry
            // reaching 0 or below is removed, and the index stays put so the shifted next entry is
            // checked.
            effect.setBout(effect.getBout() - 1);
            if (effect.getBout() <= 0) { //移除一个
                effectList.remove(i);
            } else {
                i++;
            }
        }
    }

    @Override
    public void deleteIcon(FightScene _fightScene, Fighter _target) {
        _fightScene.fightAction.resultList.add(new RemoveEffect(_target.getID(), iconId, animateId));
    }

    @Override
    public void remove(FightScene _fightScene, Fighter _target) {
        _fightScene.fightNotify.fightResultList.add(new FightRemoveEffect(_target.getID(), iconId, animateId));
    }
}
