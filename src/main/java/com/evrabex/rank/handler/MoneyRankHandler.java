/*
 * Takes the Player stored in the request's session under Player.SESSION_KEY and has RankService
 * send that player the money ranking with their position.
 */
package com.evrabex.rank.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.rank.request.MoneyRankRequest;
import com.evrabex.rank.service.RankService;
import com.evrabex.service.NetDatagramHandler;

public class MoneyRankHandler extends NetDatagramHandler<MoneyRankRequest>{

	@Override
	public void handle(MoneyRankRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		RankService.getInstance().sendMoneyRank(player);
	}
	
}
