/*
 * Handles a skill data request by reading the Player stored in the request's session under
 * Player.SESSION_KEY and passing it to the SkillService singleton's pushSkillData.
 */
package com.evrabex.skill.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.skill.request.SkillDataRequest;
import com.evrabex.skill.service.SkillService;

/**
 * @Description 技能Handler：拉取技能信息
 * 
 */
public class SkillDataHandler extends NetDatagramHandler<SkillDataRequest> {
	@Override
	public void handle(SkillDataRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		SkillService.getInstance().pushSkillData(player);
	}
}
