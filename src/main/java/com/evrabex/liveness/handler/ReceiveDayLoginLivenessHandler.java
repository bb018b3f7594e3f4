/*
 * Serves the request to claim daily-login liveness by taking the Player stored in the request's
 * session and passing it to the LivenessService singleton.
 */
package com.evrabex.liveness.handler;

import com.evrabex.liveness.request.ReceiveDayLoginLivenessRequest;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ReceiveDayLoginLivenessHandler extends
		NetDatagramHandler<ReceiveDayLoginLivenessRequest> {

	@Override
	public void handle(ReceiveDayLoginLivenessRequest request) {

		Player player = (Player) request.getSession()
		.getAttribute(Player.SESSION_KEY);

		// A session without a player gets no reply.
		if(player == null){

			return;

		}

		LivenessService.getInstance().receiveDayLoginLiveness(player);

	}

}
