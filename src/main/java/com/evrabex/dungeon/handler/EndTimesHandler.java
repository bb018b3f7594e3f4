package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.EndTimesRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class EndTimesHandler extends NetDatagramHandler<EndTimesRequest> {

	@Override
	public void handle(EndTimesRequest _request) {
		try {
			Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
			// Exceptions are caught and logged. endTimes from the request is
			// passed through as is.
			DungeonService.getInstance().endWipeOut(player, _request.endTimes);
		} catch (Exception e) {
			LogServer.error(DungeonService.class, e);
		}
	}

}
