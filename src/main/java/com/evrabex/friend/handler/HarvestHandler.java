/*
 * Handles a harvest request by looking up the player stored under Player.SESSION_KEY in the
 * request's session and handing it, with the action id, to the friend service.
 */
package com.evrabex.friend.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.request.Harvest;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment("收获好友互动成果")
public class HarvestHandler extends NetDatagramHandler<Harvest> {
	@Override
	public void handle(Harvest in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		FriendService.getInstance().harvest(player, in.actionId);
	}

}
