/*
 * Handles a request to join a guild. It takes the Player stored in the session under
 * Player.SESSION_KEY and passes it, with the request's guildId, to GuildService.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.ApplyJoinGuild;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**申请加入仙盟*/
public class ApplyJoinGuildHandler extends NetDatagramHandler<ApplyJoinGuild> {
	@Override
	public void handle(ApplyJoinGuild request) {
		GuildService.getInstance().applyJoinGuild(
				(Player)request.getSession().getAttribute(Player.SESSION_KEY), request.guildId);
	}
}
