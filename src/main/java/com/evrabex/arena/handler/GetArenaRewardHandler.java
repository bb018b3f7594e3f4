/*
 * Passes the session's player to the arena service's getArenaReward. Unlike
 * ReceiveArenaAwardHandler it sends no type, so nothing in the request body is read here.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.GetArenaRewardRequest;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

/**
 * 获得竞技场奖励处理器.
 */
public class GetArenaRewardHandler extends
		NetDatagramHandler<GetArenaRewardRequest>
{

	@Override
	public void handle(GetArenaRewardRequest r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			ArenaService.getInstance().getArenaReward(player);
		}
		catch (Exception x)
		{
			// The exception is logged and goes no further.
			LogServer.error(ArenaService.class, x);
		}

	}

}
