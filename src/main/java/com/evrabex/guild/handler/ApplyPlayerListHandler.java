/*
 * Handles a request for the application list by looking up the session's Player and passing only
 * its player id to GuildService.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.ApplyPlayerList;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**申请列表*/
public class ApplyPlayerListHandler extends NetDatagramHandler<ApplyPlayerList>{

	@Override
	public void handle(ApplyPlayerList _request) {
		Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
		// The session player is dereferenced directly, so a session without one throws
		// NullPointerException.
		GuildService.getInstance().applyPlayerList(player.getData().playerID);
	}
}
