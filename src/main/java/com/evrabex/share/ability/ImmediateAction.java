/*
 * Applies a one-off HP change to a living player target and sends that player the amount and the
 * resulting HP. enhance builds a tuned copy from an EnhanceSkill.
 */
package com.evrabex.share.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.battle.notify.HpChangerNotify;
import com.evrabex.player.entity.Player;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.ability.EnhanceSkill;
import com.evrabex.skill.ability.IEnhanceable;

@Property("直接作用(当前生命和气势)")
@ItemType(1)
public class ImmediateAction extends FightAbility implements IEnhanceable{
	
	@Property("生命值")
	public int hpFixValue;
	
	@Property("生命值百分比")
	public float hpPercent;

	@Override
	public boolean action(Fighter _toucher, Fighter _target) {
		// Only living PLAYER targets are affected, because the target is cast to Player to send
		// the notify. Any other target returns false with no change.
		if(_target != null && _target.getType() == EActiveUnitType.PLAYER && !_target.isDead()){
			// A nonzero fixed value wins, and the percentage applies only when hpFixValue is 0.
			// The method returns true for a valid target even when both are 0.
			if(hpFixValue != 0){
				_target.properties.changeHp(hpFixValue);
				Player p = (Player)_target;
				HpChangerNotify hcn = new HpChangerNotify(_target.getID(), hpFixValue, _target.properties.hp);
				p.sendMsg(hcn);
			}else if(hpPercent != 0){
				// The percentage is of base HP, truncated toward zero: base 1000 with hpPercent
				// -0.15 gives -150.
				int changeValue = (int)(_target.getPropertiesBase().hp * hpPercent);
				_target.properties.changeHp(changeValue);
				Player p = (Player)_target;
				HpChangerNotify hcn = new HpChangerNotify(_target.getID(), changeValue, _target.properties.hp);
				p.sendMsg(hcn);
			}
			return true;
		}
		return false;
	}

	@Override
	public FightAbility enhance(EnhanceSkill _enhanceSkill) {
		try{
			// Works on a shallow clone, so the configured template is left untouched. The fixed HP
			// value is copied only for an HP skill, while odds, percent and range are always
			// copied. A clone failure prints the trace and returns null.
			ImmediateAction ability = clone();
			ability.touchOdds = _enhanceSkill.touchOdds;
			if(_enhanceSkill.propertyType == EFightProperty.HP){
				ability.hpFixValue = _enhanceSkill.fixValue;
			}
			ability.hpPercent = _enhanceSkill.percentValue;
			ability.range = _enhanceSkill.range;
			return ability;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public ImmediateAction clone() throws CloneNotSupportedException {
		return (ImmediateAction)super.clone();
	}

	@Override
	public boolean fightAction(Fighter _toucher, Fighter _target)
			throws Exception {
		return false;
	}
}
