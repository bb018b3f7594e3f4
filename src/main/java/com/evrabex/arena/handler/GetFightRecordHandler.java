/*
 * Serves a fight-record request by handing the session's player to the arena service's
 * getFightRecordListToClient; the request contributes nothing but its session.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.GetFightRecordRequest;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

/**
 * 获得战报处理器.
 */
public class GetFightRecordHandler extends NetDatagramHandler<GetFightRecordRequest>
{

	@Override
	public void handle(GetFightRecordRequest r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().getFightRecordListToClient(player);
		}
		catch (Exception x)
		{
			// Every exception, checked or not, ends in the log, so none leaves handle.
			LogServer.error(ArenaService.class, x);
		}

	}

}
