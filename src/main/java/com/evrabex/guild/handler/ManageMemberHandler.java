/*
 * Handles a member management action by resolving the session's Player to its id. It passes that
 * id with the request's oppId and actionId to GuildService.manageMember, and checks neither value
 * here.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.ManageMember;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**管理成员*/
public class ManageMemberHandler extends NetDatagramHandler<ManageMember> {

	@Override
	public void handle(ManageMember request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		GuildService.getInstance().manageMember(player.getData().playerID ,request.oppId ,request.actionId);
	}
}
