/*
 * Handles leaving a guild by passing only the session player's id to GuildService.quitGuild. A
 * session without a Player throws NullPointerException.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.QuitGuild;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**退出仙盟*/
public class QuitGuildHandler extends NetDatagramHandler<QuitGuild> {

	@Override
	public void handle(QuitGuild request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		GuildService.getInstance().quitGuild(player.getData().playerID);
	}
}
