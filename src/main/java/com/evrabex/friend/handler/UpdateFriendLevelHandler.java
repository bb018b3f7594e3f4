/*
 * Handles a request to refresh a friend's level: the player is fetched from the session under
 * Player.SESSION_KEY and passed, with the friend id, to the friend service.
 */
package com.evrabex.friend.handler;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.request.UpdateFriendLevel;
import com.evrabex.friend.service.FriendService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

@Comment("更新好友等级")
public class UpdateFriendLevelHandler extends NetDatagramHandler<UpdateFriendLevel> {

	@Override
	public void handle(UpdateFriendLevel in) {
		Player player = (Player) in.getSession().getAttribute(Player.SESSION_KEY);
		FriendService.getInstance().updateFriendLevel(player, in.friendId);
	}

}
