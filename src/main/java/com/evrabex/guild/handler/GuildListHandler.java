/*
 * Handles a guild list request by passing the session's Player and the request's guildName to
 * GuildService.getGuildList.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.GuildList;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**仙盟列表*/
public class GuildListHandler extends NetDatagramHandler<GuildList> {

	@Override
	public void handle(GuildList request) {
		GuildService.getInstance().getGuildList((Player)request.getSession().getAttribute(Player.SESSION_KEY), request.guildName);
	}

}
