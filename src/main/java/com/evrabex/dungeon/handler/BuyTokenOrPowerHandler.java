/*
 * Handles a purchase request by taking the Player stored under Player.SESSION_KEY on the request's
 * session and passing it to DungeonService.buyDungeonPower. No field of the request itself is
 * read.
 */
package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.BuyTokenOrPowerRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

/**
 * 购买副本体力或者令牌
 *
 */
public class BuyTokenOrPowerHandler extends NetDatagramHandler<BuyTokenOrPowerRequest> {

	@Override
	public void handle(BuyTokenOrPowerRequest _request) {
		try {
			Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
			DungeonService.getInstance().buyDungeonPower(player);
		} catch (Exception e) {
			// Any exception from the cast or the service call is logged under DungeonService's
			// class and is not rethrown.
			LogServer.error(DungeonService.class,e);
		}
	}

}
