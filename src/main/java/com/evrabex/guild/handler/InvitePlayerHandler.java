/*
 * Handles guild invitations by passing the session's Player and the request's oppIdArray,
 * unchanged, to GuildService.invitePlayer.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.InvitePlayer;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 邀请玩家
 */
public class InvitePlayerHandler extends NetDatagramHandler<InvitePlayer> {

	@Override
	public void handle(InvitePlayer request) {
		GuildService.getInstance().invitePlayer(
				(Player)request.getSession().getAttribute(Player.SESSION_KEY) ,request.oppIdArray);
	}
}
