/*
 * Passes the session's Player and the request's type to DungeonService.quitDungeon.
 */
package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.QuitDungeonRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class QuitDungeonHandler extends NetDatagramHandler<QuitDungeonRequest> {

	@Override
	public void handle(QuitDungeonRequest _request) {
		Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
		// No try/catch wraps this call, so any exception from the cast or the service propagates
		// out of handle.
		DungeonService.getInstance().quitDungeon(player, _request.type);
	}
}
