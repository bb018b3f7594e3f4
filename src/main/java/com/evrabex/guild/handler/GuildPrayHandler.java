/*
 * Handles an incense offering. No field of the request is read, so only the session's Player goes
 * to GuildService.pray.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.PrayReq;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**上香*/
public class GuildPrayHandler extends NetDatagramHandler<PrayReq> {

	@Override
	public void handle(PrayReq _request) {
		GuildService.getInstance().pray(
				(Player)_request.getSession().getAttribute(Player.SESSION_KEY));
	}
}
