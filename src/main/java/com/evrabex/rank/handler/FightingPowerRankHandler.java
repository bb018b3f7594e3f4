/*
 * Takes the Player stored in the request's session under Player.SESSION_KEY and has RankService
 * send that player the fighting-power ranking with their own position.
 */
package com.evrabex.rank.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.rank.request.FightingPowerRankRequest;
import com.evrabex.rank.service.RankService;
import com.evrabex.service.NetDatagramHandler;

public class FightingPowerRankHandler extends NetDatagramHandler<FightingPowerRankRequest>{

	@Override
	public void handle(FightingPowerRankRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		RankService.getInstance().sendFightingPowerRank(player);
	}
	
}
