/*
 * Looks up the session's Player and asks DungeonService to draw the dungeon reward for them. Any
 * exception is logged rather than allowed to escape handle.
 */
package com.evrabex.dungeon.handler;

import com.evrabex.dungeon.request.DrawRewardRequest;
import com.evrabex.dungeon.service.DungeonService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class DrawRewardHandler extends NetDatagramHandler<DrawRewardRequest> {

	@Override
	public void handle(DrawRewardRequest _request) {
		try {
			Player p = (Player)_request.getSession().getAttribute(Player.SESSION_KEY);
			// No field of the request is read, so the player alone identifies which draw is made.
			DungeonService.getInstance().drawDungeonReward(p);
		} catch (Exception e) {
			LogServer.error(DungeonService.class,e);
		}		
	}
}
