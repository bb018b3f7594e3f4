/*
 * Asks the arena service to clear the waiting time for the player held in the request's session;
 * no other request data is used.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.CleanWaitTime;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class CleanWaitTimeHandler extends NetDatagramHandler<CleanWaitTime>
{

	@Override
	public void handle(CleanWaitTime s)
	{
		try
		{
			Player player = (Player) s.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().cleanWaitTime(player);
		}
		catch (Exception x)
		{
			// Errors are logged and swallowed, and this handler sends nothing itself.
			LogServer.error(ArenaService.class, x);
		}
	}
}
