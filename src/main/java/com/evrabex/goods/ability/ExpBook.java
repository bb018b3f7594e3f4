/*
 * Timed experience buff for use outside fights: effect raises the host's kill-experience
 * multiplier by expModules and destory lowers it by the same amount. The two calls must be paired,
 * and the host must be a Player. fightAction always returns false.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.item.anno.ItemType;
import com.g2d.annotation.Property;
import com.evrabex.effect.ability.NotFightDurativeAction;
import com.evrabex.player.entity.Player;
import com.evrabex.share.entity.Fighter;

@Property("经验符，杀怪经验提高比例")
@ItemType(56) 
public class ExpBook extends NotFightDurativeAction{

	@Property("杀怪获得经验的提高比例，大于0")
	public float expModules;

	@Override
	public void init() {
		
	}
	
	@Override
	public void destory(Fighter host) {
		((Player)host).changeExpAddMult(-expModules);
	}

	@Override
	public void effect(Fighter host) {
		((Player)host).changeExpAddMult(expModules);
	}

	@Override
	public boolean fightAction(Fighter _toucher, Fighter _target)
			throws Exception {
		return false;
	}

}
