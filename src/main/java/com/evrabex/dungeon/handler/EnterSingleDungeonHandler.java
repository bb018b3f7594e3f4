/*
 * Enters the session's Player into a single-player dungeon through DungeonService, using the
 * dungeonID carried by the request. Failures are logged and swallowed.
 */
package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.EnterSingleDungeonRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class EnterSingleDungeonHandler extends NetDatagramHandler<EnterSingleDungeonRequest> {

	@Override
	public void handle(EnterSingleDungeonRequest _request) {
		try {
			Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
			// dungeonID goes to the service unchanged, and this handler does no range check on it.
			DungeonService.getInstance().enterSingleDungeon(player, _request.dungeonID);
		} catch (Exception e) {
			LogServer.error(DungeonService.class,e);
		}
	}

}
