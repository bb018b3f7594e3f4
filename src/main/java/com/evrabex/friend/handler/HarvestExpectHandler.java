/*
 * Handles a harvest-expect request by passing the session's player and the request's playerId to
 * the friend service's harvestExpect, which does all the work.
 */
package com.evrabex.friend.handler;

import com.evrabex.friend.request.HarvestExpect;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class HarvestExpectHandler extends NetDatagramHandler<HarvestExpect> {
	@Override
	public void handle(HarvestExpect in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		FriendService.getInstance().harvestExpect(player, in.playerId);
	}

}
