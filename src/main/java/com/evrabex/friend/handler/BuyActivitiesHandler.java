/*
 * Handles a buy-activities request by taking the player stored in the request's session and
 * passing it, with the requested buy count, to the friend service.
 */
package com.evrabex.friend.handler;

import com.evrabex.friend.request.BuyActivities;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class BuyActivitiesHandler extends NetDatagramHandler<BuyActivities>{

	@Override
	public void handle(BuyActivities in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		FriendService.getInstance().buyActivities(player, in.buyNumber);
	}

}
