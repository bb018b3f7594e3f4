/*
 * Applies a fixed, negated amount to one fighter property for a number of rounds. It shares its
 * per-property list with other effects of the same type, recombines the first and last entries
 * whenever the list changes, and queues client results on the fight scene.
 */
package com.evrabex.skill.effect.normal;

import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;

/**
 * 魔防绝对值
 */
public class MagicDenfenceAddValue extends NormalEffect {

    /**
     * NormalEffect's constructor sets type to the action's propertyType name, so every effect on
     * that property lands in the same list of the target's fightEffectList.
     */
    public MagicDenfenceAddValue(FightDurativeAction _fightDurativeAction) {
        super(_fightDurativeAction);
    }

    @Override
    public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
        // There is no scaling, so both fields get the same value. A fixValue of 50 stores -50 in
        // each.
        effectBaseValue = fightDurativeAction.fixValue * -1;
        effectValue = fightDurativeAction.fixValue * -1;
        LogServer.error(BattleService.class, "----增加一个魔防绝对值，每回合增加魔防：" + effectValue + ",持续：" + bout + "回合");

        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        if (effectList != null && effectList.size() != 0) {
            effectList.add(this);
            sortEffect(_target);
            // Only the two ends of the sorted list combine. For example, first 10 and last 20 sum
            // to 30; 30 <= 10 fails and 30 >= 20 holds, so 20 is written.
            int value = effectList.get(0).getEffectValue() + effectList.get(effectList.size() - 1).getEffectValue();
            if (value <= effectList.get(0).getEffectValue()) {
                _target.properties.set(fightDurativeAction.propertyType, effectList.get(0).getEffectValue());
            } else if (value >= effectList.get(effectList.size() - 1).getEffectValue()) {
                _target.properties.set(fightDurativeAction.propertyType, effectList.get(effectList.size() - 1).getEffectValue());
            } else {
                _target.properties.set(fightDurativeAction.propertyType, value);
            }
        } else {
            effectList = new ArrayList<FightDurativeEffect>();
            effectList.add(this);
            _target.getFightInfo().fightEffectList.put(type, effectList);
            // With nothing to combine, the property takes this effect's own effectValue directly.
            _target.properties.set(fightDurativeAction.propertyType, effectValue);
        }
        // Both branches end by queuing an AddEffect with this effect's icon, animation and
        // goodOrBad for the client.
        _fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
    }

    @Override
    public void action(FightScene _fightScene, Fighter _target) {
        // The shared countdown runs first and may empty the list, so the size is taken after it.
        super.action(_fightScene, _target);
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        switch (effectList.size()) {
            case 0:
                // This is the empty case: the client is notified of the removal and the property
                // is reset to 0.
                remove(_fightScene, _target);
                _target.properties.set(fightDurativeAction.propertyType, 0);
                break;
            case 1:
                // A single survivor writes its own value unchanged.
                _target.properties.set(fightDurativeAction.propertyType, effectList.get(0).getEffectValue());
                break;
            default:
                int value = effectList.get(0).getEffectValue() + effectList.get(effectList.size() - 1).getEffectValue();
                if (value <= effectList.get(0).getEffectValue()) {
                    _target.properties.set(fightDurativeAction.propertyType, effectList.get(0).getEffectValue());
                } else if (value >= effectList.get(effectList.size() - 1).getEffectValue()) {
                    _target.properties.set(fightDurativeAction.propertyType, effectList.get(effectList.size() - 1).getEffectValue());
                } else {
                    _target.properties.set(fightDurativeAction.propertyType, value);
                }
                break;
        }
        LogServer.error(BattleService.class, "----执行一个魔防绝对值，每回合增加魔防：" + effectValue + ",持续：" + bout + "回合");
    }

    @Override
    public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        if (_campType == ETargetCampType.ENEMY) {
            // The index moves on only when an entry is kept, because removing one shifts the next
            // entry into the same slot.
            for (int i = 0; i < effectList.size(); ) {
                if (effectList.get(i).getGoodOrBad() == EBuffEffectType.BENEFICIAL) {
                    effectList.remove(i);
                } else {
                    i++;
                }
            }
        } else {
            for (int i = 0; i < effectList.size(); ) {
                if (effectList.get(i).getGoodOrBad() == EBuffEffectType.HARMFUL) {
                    effectList.remove(i);
                } else {
                    i++;
                }
            }
        }
        // The icon is removed only when the clean emptied the list; otherwise it stays.
        if (effectList.size() == 0) {
            deleteIcon(_fightScene, _target);
        }
    }
}
