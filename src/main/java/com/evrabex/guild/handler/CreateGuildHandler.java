/*
 * Handles guild creation by resolving the session's Player to its player id. It then passes the
 * requested name, that id and the requested guild type to GuildService, in that argument order.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.CreateGuild;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**创建仙盟*/
public class CreateGuildHandler extends NetDatagramHandler<CreateGuild>{

	@Override
	public void handle(CreateGuild request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		GuildService.getInstance().createGuild(request.guildName ,player.getData().playerID ,request.guildType);
	}
}
