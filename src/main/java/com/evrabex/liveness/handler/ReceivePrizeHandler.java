/*
 * Serves the prize-claim request by finding the session's Player and calling receiveGiftPack on
 * the LivenessService singleton; no request field is read here.
 */
package com.evrabex.liveness.handler;

import com.evrabex.liveness.request.ReceivePrizeRequest;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ReceivePrizeHandler extends NetDatagramHandler<ReceivePrizeRequest> {

	@Override
	public void handle(ReceivePrizeRequest request) {

		Player player = (Player) request.getSession()
		.getAttribute(Player.SESSION_KEY);

		// Requests from sessions with no player are ignored without reply.
		if(player == null){

			return;

		}

		LivenessService.getInstance().receiveGiftPack(player);

	}

}
