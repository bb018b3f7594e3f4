/*
 * Takes the Player stored in the request's session under Player.SESSION_KEY and has RankService
 * send that player the reputation ranking and position.
 */
package com.evrabex.rank.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.rank.request.ReputationRankRequest;
import com.evrabex.rank.service.RankService;
import com.evrabex.service.NetDatagramHandler;

public class ReputationRankHandler extends NetDatagramHandler<ReputationRankRequest>{

	@Override
	public void handle(ReputationRankRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		RankService.getInstance().sendReputationRank(player);
	}
	
}
