/*
 * Starts a wipe-out for the session's Player, forwarding dungeonTeampleID and number from the
 * request to DungeonService.wipeOut.
 */
package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.WipeOutRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class WipeOutHandler extends NetDatagramHandler<WipeOutRequest> {
	@Override
	public void handle(WipeOutRequest _request) {
		Player player = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
		// No try/catch is used here, so exceptions from the cast or the service propagate to the
		// caller of handle.
		DungeonService.getInstance().wipeOut(player, _request.dungeonTeampleID, _request.number);
	}
}
