/*
 * Handles an upgrade request: takes the Player from the request's session under Player.SESSION_KEY
 * and calls SkillService.upgradeMentalCrystal with it, the request's mentalCrystalID and the flag
 * true.
 */
package com.evrabex.skill.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.skill.request.UpgradeMentalCrystalRequest;
import com.evrabex.skill.service.SkillService;

/**
 * @Description 心法升级
 * 
 */
public class UpgradeMentalCrystalHandler extends NetDatagramHandler<UpgradeMentalCrystalRequest>{

	@Override
	public void handle(UpgradeMentalCrystalRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		SkillService.getInstance().upgradeMentalCrystal(player, request.mentalCrystalID, true);
	}

}
