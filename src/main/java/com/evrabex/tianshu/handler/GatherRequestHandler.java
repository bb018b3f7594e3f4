/*
 * Passes a gather request for a given tower to the service on behalf of the session's player.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.request.GatherRequest;
import com.evrabex.tianshu.service.TianShuService;

public class GatherRequestHandler extends NetDatagramHandler<GatherRequest> {

	@Override
	public void handle(GatherRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		int towerId = request.towerId;
		// Only a tower id of exactly 0 is dropped; negative ids still reach gatherPrizes.
		if(towerId==0){
			return;
		}
		TianShuService.getInstance().gatherPrizes(player,towerId);
	}

}
