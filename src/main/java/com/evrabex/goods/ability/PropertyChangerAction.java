/*
 * Timed property change for use outside fights: effect adds fixValue to the host's propertyType
 * through EffectService, and destory applies the negated value to undo it. fightAction always
 * returns false.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.effect.ability.NotFightDurativeAction;
import com.evrabex.effect.service.EffectService;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;

/**
 * 普通道具可用持续能力，改变目标属性，战斗中无效
 */
@Property("普通道具可用持续能力，改变目标属性，战斗中无效")
@ItemType(2) 
public class PropertyChangerAction extends NotFightDurativeAction {

	@Property("属性类型")
	public EFightProperty propertyType = EFightProperty.HP;
	

	@Override
	public void init() {
		
	}

	@Override
	public void destory(Fighter host) {
		// Undoes effect with the same fixValue, so fixValue must not change between the two calls.
		// For example, 50 HP added is later removed as -50.
		EffectService.getInstance().changeProperty(null, host.getID(), host, propertyType, -fixValue);
	}
	
	@Override
	public void effect(Fighter host) {
		EffectService.getInstance().changeProperty(null, host.getID(), host, propertyType, fixValue);
	}

	@Override
	public boolean fightAction(Fighter _toucher, Fighter _target)
			throws Exception {
		return false;
	}

}
