/*
 * Builds a property notify for the session's Player when spiritId is 0, or else for the spirit
 * under that ID, and sends it to the player. Raw defense values are turned into capped
 * percentages, and critical comes from Formula using the fighter's level. If the spirit ID is not
 * in the map, nothing is sent.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.notify.UnitPropertyNotify;
import com.evrabex.player.request.UnitProperty;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.share.Formula;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;

public class GetUnitPropertyHandler extends NetDatagramHandler<UnitProperty> {

	@Override
	public void handle(UnitProperty _request) {
		Player p = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);		
		UnitPropertyNotify notify  = new UnitPropertyNotify();
		Fighter fighter = null;
		
		if(_request.spiritId == 0){
			fighter = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
		}else{
			fighter  =(Fighter) p.getSpiritMap().get(_request.spiritId);
		}
		if(fighter == null){
			return;
		}
		
		notify.physicsAttack = fighter.properties.getValue(EFightProperty.PHYSICS_ATTACK);
		notify.magicAttack   = fighter.properties.getValue(EFightProperty.MAGIC_ATTACK);
		// The divisor starts at 55 at level 1, grows by 5 per level, reaches 200 at level 30 and
		// is capped there by the ternaries below.
		int minB = 50 + 5 * fighter.getData().level;
		//物理简直率= 10000*目标防御力/（角色等级*min(50+5*角色等级, 200)）   
		int attack1 = 10000 * fighter.properties.getValue(EFightProperty.PHYSICS_DEFENSE ) / fighter.getData().level / (minB > 200 ? 200 : minB  ) ;
		int attack2 = 10000 * fighter.properties.getValue(EFightProperty.MAGIC_DEFENSE) / fighter.getData().level / (minB > 200 ? 200 : minB  ) ;
		
		// The ratio is in hundredths of a percent and is capped at 7500. For example, at level 10
		// with defense 500, 10000*500/10/100 gives 5000, which is sent as 50.0. Integer division
		// truncates before the 0.01f scaling.
		attack1 = attack1 > 7500 ? 7500 : attack1;
		attack2 = attack2 > 7500 ? 7500 : attack2;
		
		notify.physicsDefence = attack1 *0.01f;
		notify.magicDefence   = attack2 *0.01f;	
		
		notify.hp      = fighter.properties.getHpMax();
		notify.hitLvl  = 0.6f * fighter.properties.getValue(EFightProperty.HIT_LVL); 
		notify.critical   =  Formula.getCritical(fighter.getData().level, fighter.properties.getValue(EFightProperty.CRITICAL_LVL)); 
		notify.dodgeLvl    = fighter.properties.getValue(EFightProperty.DODGE_LVL);   
		notify.attackSpeed = fighter.properties.getValue(EFightProperty.ATTACK_SPEED);
		
		
		p.sendMsg(notify);
	}

}
