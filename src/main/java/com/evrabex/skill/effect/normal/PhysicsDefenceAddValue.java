/*
 * Applies a fixed, negated amount to one fighter property for a number of rounds, through the same
 * per-property list as the other visible effects. add stores the amount and writes a combined
 * value, action recounts and rewrites it each round, and clean removes entries by camp.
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
 * 物防绝对值效果
 */
public class PhysicsDefenceAddValue extends NormalEffect {

    public PhysicsDefenceAddValue(FightDurativeAction _fightDurativeAction) {
        super(_fightDurativeAction);
    }

    @Override
    public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
        // This adds -fixValue onto the current fields instead of assigning it. With both fields at
        // 0 and a fixValue of 40, both become -40; a second add on the same instance would make
        // them -80.
        effectBaseValue += fightDurativeAction.fixValue * -1;
        effectValue += fightDurativeAction.fixValue * -1;
        LogServer.error(BattleService.class, "----增加一个物防绝对值，每回合增加物防：" + effectValue + ",持续：" + bout + "回合");
        
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        // When no entry of this type exists, the else branch creates the list and writes
        // effectValue directly.
        if (effectList != null && effectList.size() != 0) {
            effectList.add(this);
            sortEffect(_target);
            // Two negatives keep the first entry: first -40 and last -15 sum to -55, and -55 <=
            // -40, so -40 is written.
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
            // The property holds this effect's own value because it is the only entry.
            _target.properties.set(fightDurativeAction.propertyType, effectValue);
        }
        _fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
    }

    @Override
    public void action(FightScene _fightScene, Fighter _target) {
        // NormalEffect.action decrements all entries and removes expired ones before the property
        // is recomputed below.
        super.action(_fightScene, _target);
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        switch (effectList.size()) {
            case 0:
                // With nothing left, the client is told to remove the effect and the property is
                // reset to 0.
                remove(_fightScene, _target);
                _target.properties.set(fightDurativeAction.propertyType, 0);
                break;
            case 1:
                // A lone surviving entry sets the property to its value without combining.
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
        LogServer.error(BattleService.class, "----执行一个物防绝对值，每回合增加物防：" + effectValue + ",持续：" + bout + "回合");
    }

    @Override
    public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        // An enemy camp loses beneficial entries and any other camp loses harmful ones. The index
        // moves only past kept entries.
        if (_campType == ETargetCampType.ENEMY) {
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
        // Nothing remains, so the client is told to drop the icon. The property keeps its last
        // written value.
        if (effectList.size() == 0) {
            deleteIcon(_fightScene, _target);
        }
    }
}
