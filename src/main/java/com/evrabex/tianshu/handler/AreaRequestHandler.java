/*
 * Forwards an area view request for the session's player to the service.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.request.AreaRequest;
import com.evrabex.tianshu.service.TianShuService;

public class AreaRequestHandler extends NetDatagramHandler<AreaRequest> {

	@Override
	public void handle(AreaRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		int areaId = request.areaId;
		// Area ids of zero or below get no reply at all.
		if(areaId>0){
			TianShuService.getInstance().sendAreaNotify(player, areaId);
		}
	}

}
