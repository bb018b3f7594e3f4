/*
 * Handles a guild treasure hunt by passing the session's Player and the request's huntType to
 * GuildService.huntTreasure. huntType is not checked here.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.LookingForTreasure;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 玩家仙盟寻宝
 */
public class LookingForTreasureHandler extends NetDatagramHandler<LookingForTreasure> {

	@Override
	public void handle(LookingForTreasure request) {
		GuildService.getInstance().huntTreasure((Player)request.getSession().getAttribute(Player.SESSION_KEY), request.huntType);
	}
}
