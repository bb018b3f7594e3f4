/*
 * Sends a friend compare-fight request to the arena service rather than the friend service,
 * passing the session's player and the target id from the request.
 */
package com.evrabex.friend.handler;

import com.evrabex.arena.service.ArenaService;
import com.evrabex.friend.request.FriendCompareFight;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class FriendCompareFightHandler extends NetDatagramHandler<FriendCompareFight>{

	@Override
	public void handle(FriendCompareFight in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		ArenaService.getInstance().friendCompareFight(player, in.targetID);
	}

}
