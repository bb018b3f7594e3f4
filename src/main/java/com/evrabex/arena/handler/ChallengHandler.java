/*
 * Starts an arena fight against a virtual player by passing three values straight to the arena
 * service: the session's player, the request's targetID and its type.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.ChallengRequest;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class ChallengHandler extends
		NetDatagramHandler<ChallengRequest>
{

	@Override
	public void handle(ChallengRequest r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().challengingVirtualPlayerFight(player,
					r.targetID, r.type);
		}
		catch (Exception x)
		{
			// Exceptions stop here and are logged, so none leaves handle.
			LogServer.error(ArenaService.class, x);
		}

	}
}
