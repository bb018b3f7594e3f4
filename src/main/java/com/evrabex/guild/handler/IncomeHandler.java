/*
 * Handles a salary claim by passing the session's Player, and nothing from the request, to
 * GuildService.income.
 */
package com.evrabex.guild.handler;

import com.evrabex.guild.request.Income;
import com.evrabex.guild.service.GuildService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 领取仙盟俸禄
 */
public class IncomeHandler extends NetDatagramHandler<Income> {

	@Override
	public void handle(Income request) {
		GuildService.getInstance().income((Player)request.getSession().getAttribute(Player.SESSION_KEY));
	}
}
