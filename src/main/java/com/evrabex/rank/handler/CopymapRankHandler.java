/*
 * Takes the Player stored in the request's session under Player.SESSION_KEY and has RankService
 * send that player the dungeon pass-time ranking.
 */
package com.evrabex.rank.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.rank.request.CopymapRankRequest;
import com.evrabex.rank.service.RankService;
import com.evrabex.service.NetDatagramHandler;

public class CopymapRankHandler extends NetDatagramHandler<CopymapRankRequest>{

	@Override
	public void handle(CopymapRankRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		RankService.getInstance().sendCopyPassTimeRank(player);
	}
	
}
