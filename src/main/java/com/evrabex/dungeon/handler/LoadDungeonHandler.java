/*
 * Answers a dungeon-list request by having DungeonService send the list to the Player found under
 * Player.SESSION_KEY.
 */
package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.LoadDungeonRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class LoadDungeonHandler extends NetDatagramHandler<LoadDungeonRequest> {
	@Override
	public void handle(LoadDungeonRequest _request) {
		try {
			Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
			DungeonService.getInstance().sendDungeonList(player);
		} catch (Exception e) {
			// Errors are logged under DungeonService's class, not this handler's, and handle then
			// returns normally.
			LogServer.error(DungeonService.class,e);
		}
	}

}
