/*
 * Handles a reply to a guild invitation by passing the session's Player, the request's
 * invitePlayerId and its guildId to GuildService.comfirmInvite.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.ConfirmInvite;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 确认邀请加入仙盟
 */
public class ConfirmInviteHandler extends NetDatagramHandler<ConfirmInvite> {

	@Override
	public void handle(ConfirmInvite request) {
		GuildService.getInstance().comfirmInvite(
				(Player)request.getSession().getAttribute(Player.SESSION_KEY), request.invitePlayerId, request.guildId);
	}

}
