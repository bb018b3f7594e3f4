/*
 * Handles a friend avatar request by reading the player from the request's session and asking the
 * friend service for the avatar of that friend id.
 */
package com.evrabex.friend.handler;

import com.evrabex.friend.request.FriendAvatar;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class FriendAvatarHandler extends NetDatagramHandler<FriendAvatar>{
	@Override
	public void handle(FriendAvatar in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		FriendService.getInstance().getAvatarByPlayerId(player, in.friendId);
	}

}
