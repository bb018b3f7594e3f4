/*
 * Applies a timed modifier to one fighter property, sized as a percentage of the target's
 * MAGIC_DEFENSE and stored negated. add files the effect in the target's list for its property
 * type and writes a combined value to that property. action runs once per round: NormalEffect
 * counts down and drops expired entries, then this class rewrites the property from what remains.
 * clean strips entries by camp.
 */
package com.evrabex.skill.effect.normal;

import com.evrabex.battle.BattleService;
import com.evrabex.battle.data.result.AddEffect;
import com.evrabex.battle.entity.FightScene;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.share.data.enums.EBuffEffectType;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.data.enums.ETargetCampType;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.effect.FightDurativeEffect;
import com.evrabex.skill.entity.EHarmType;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;

/**
 * 魔防百分比
 */
public class MagicDefenceAddPercent extends NormalEffect {

    public MagicDefenceAddPercent(FightDurativeAction _fightDurativeAction) {
        super(_fightDurativeAction);
    }

    @Override
    public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
        // The cast binds to percentValue alone, before the negation, so a percentValue of 20 gives
        // an effectBaseValue of -20.
        effectBaseValue = (int) fightDurativeAction.percentValue * -1;
        // Fixed once, from the target's MAGIC_DEFENSE at the moment of adding. Integer division
        // truncates toward zero: -20 * 155 / 100 = -31.
        effectValue = effectBaseValue * _target.properties.getValue(EFightProperty.MAGIC_DEFENSE) / 100;
        LogServer.error(BattleService.class, "----增加一个魔防比例，" + _target.properties.getValue(EFightProperty.MAGIC_DEFENSE) + "*" + effectBaseValue + "=每回合增加魔防：" + effectValue + ",持续：" + bout + "回合");
        
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        // A missing or empty list means no effect of this type is active on the target, so the
        // else branch starts a new list.
        if (effectList != null && effectList.size() != 0) {
            effectList.add(this);
            // sortEffect runs after the append because the combination below reads only the first
            // and last entries; entries between them do not count.
            sortEffect(_target);
            // Traced: first -30 and last 10 sum to -20, which fails both checks, so -20 is
            // written. First -30 and last -10 sum to -40, and -40 <= -30, so -30 is written.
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
            _target.properties.set(fightDurativeAction.propertyType, effectValue);
        }
        _fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
    }

    @Override
    public void action(FightScene _fightScene, Fighter _target) {
        // super.action decrements every entry's bout and removes those at 0 or below, possibly
        // this one, so the list size is read only afterwards.
        super.action(_fightScene, _target);
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        switch (effectList.size()) {
            case 0:
                // When every entry has expired, the removal goes out through fightNotify and the
                // property falls back to 0.
                remove(_fightScene, _target);
                _target.properties.set(fightDurativeAction.propertyType, 0);
                break;
            case 1:
                _target.properties.set(fightDurativeAction.propertyType, effectList.get(0).getEffectValue());
                break;
            // No re-sort happens here, because ArrayList removal keeps the remaining entries in
            // the order sortEffect left them during add.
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
        LogServer.error(BattleService.class, "----执行一个魔防比例，每回合增加魔防：" + effectValue + ",持续：" + bout + "回合");
    }

    @Override
    public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        // Against an enemy camp, beneficial entries are stripped. For any other camp, harmful ones
        // are stripped, whichever entry this instance is.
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
        // The icon is withdrawn only once nothing remains. The property keeps its last written
        // value until the next add or action.
        if (effectList.size() == 0) {
            deleteIcon(_fightScene, _target);
        }
    }
}
