/*
 * Claims an arena award by passing the session's player and the request's type field to the arena
 * service's receiveArenaReward.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.ReceiveArenaAward;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class ReceiveArenaAwardHandler extends NetDatagramHandler<ReceiveArenaAward>
{

	@Override
	public void handle(ReceiveArenaAward r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().receiveArenaReward(player, r.type);
		}
		catch (Exception x)
		{
			// Exceptions are logged under ArenaService and not passed on.
			LogServer.error(ArenaService.class, x);
		}

	}

}
