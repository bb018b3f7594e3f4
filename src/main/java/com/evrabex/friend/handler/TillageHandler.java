/*
 * Handles a friend interaction request by forwarding the session's player, the target friend id
 * and the chosen action id to the friend service's tillage call.
 */
package com.evrabex.friend.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.request.Tillage;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment("与好友互动")
public class TillageHandler extends NetDatagramHandler<Tillage> {
	@Override
	public void handle(Tillage in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		FriendService.getInstance().tillage(player, in.friendId, in.actionId);
	}

}
