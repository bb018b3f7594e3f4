/*
 * Answers a request for arena information by calling the arena service's getArenaRecordToClient
 * with the player found in the request's session.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.GetArenaInfo;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

/**
 * 获得竞技场相关信息处理器.
 */
public class GetArenaInfoHandler extends NetDatagramHandler<GetArenaInfo>
{

	@Override
	public void handle(GetArenaInfo r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().getArenaRecordToClient(player);
		}
		catch (Exception x)
		{
			// Failures are logged and not rethrown.
			LogServer.error(ArenaService.class, x);
		}
	}
}
