/*
 * Applies a timed modifier to one fighter property, sized as a negated percentage of the target's
 * PHYSICS_DEFENSE at the moment it is added. add stores the effect in the property's shared list
 * and writes a combined value. Each round, action relies on NormalEffect's countdown and rewrites
 * the property. clean drops entries by camp and withdraws the icon when none remain.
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
 * 物防百分比
 */
public class PhysicsDefenceAddPercent extends NormalEffect {

    public PhysicsDefenceAddPercent(FightDurativeAction _fightDurativeAction) {
        super(_fightDurativeAction);
    }

    @Override
    public void add(FightScene _fightScene, Fighter _releaser, Fighter _target, EHarmType _harmType) {
        effectBaseValue = (int) fightDurativeAction.percentValue * -1;
        // Integer arithmetic truncates toward zero. With percentValue 15 and PHYSICS_DEFENSE 90:
        // -15 * 90 = -1350, and -1350 / 100 = -13, not -13.5.
        effectValue = effectBaseValue * _target.properties.getValue(EFightProperty.PHYSICS_DEFENSE) / 100;
        LogServer.error(BattleService.class, "----增加一个物防比例，" + _target.properties.getValue(EFightProperty.PHYSICS_DEFENSE) + "*" + effectBaseValue + "=每回合增加物防：" + effectValue + ",持续：" + bout + "回合");
        
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        // An absent or empty list is treated the same way: this becomes the first entry.
        if (effectList != null && effectList.size() != 0) {
            effectList.add(this);
            // Sorting happens after the append so the new entry can take either end position that
            // the combination reads.
            sortEffect(_target);
            // Mixed signs sum: first -12 and last 5 give -7, which is neither <= -12 nor >= 5, so
            // -7 is written.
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
            // The new list is registered under type so later effects of this property find it.
            _target.getFightInfo().fightEffectList.put(type, effectList);
            _target.properties.set(fightDurativeAction.propertyType, effectValue);
        }
        LogServer.error(BattleService.class, "----执行一个物防比例，每回合增加物防：" + effectValue + ",持续：" + bout + "回合");
        // The client hears of the addition through fightAction, while expiry in action is reported
        // through fightNotify.
        _fightScene.fightAction.resultList.add(new AddEffect(_target.getID(), iconId, animateId, goodOrBad));
    }

    @Override
    public void action(FightScene _fightScene, Fighter _target) {
        // The countdown runs first, so the switch sees only unexpired entries.
        super.action(_fightScene, _target);
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        // Zero entries reset the property to 0, one entry writes its value, and two or more use
        // the same first-plus-last combination as add.
        switch (effectList.size()) {
            case 0:
                remove(_fightScene, _target);
                _target.properties.set(fightDurativeAction.propertyType, 0);
                break;
            case 1:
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
    }

    @Override
    public void clean(FightScene _fightScene, Fighter _target, ETargetCampType _campType) {
        ArrayList<FightDurativeEffect> effectList = _target.getFightInfo().fightEffectList.get(type);
        if (_campType == ETargetCampType.ENEMY) {
            // Enemy-camp cleaning removes beneficial entries; any other camp loses harmful ones.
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
        // The icon is deleted only if cleaning left the list empty. The property value is not
        // recomputed here.
        if (effectList.size() == 0) {
            deleteIcon(_fightScene, _target);
        }
    }
}
