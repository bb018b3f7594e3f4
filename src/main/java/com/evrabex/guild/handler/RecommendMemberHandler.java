/*
 * Handles a lookup by player name by passing the session's Player and the request's playerName to
 * GuildService.commend.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.RecommendMember;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 查询玩家仙盟信息
 */
public class RecommendMemberHandler extends NetDatagramHandler<RecommendMember> {

	@Override
	public void handle(RecommendMember request) {
		GuildService.getInstance().commend((Player)request.getSession().getAttribute(Player.SESSION_KEY), request.playerName);
	}
}
