/*
 * Serves a request to view a gift pack's contents by finding the session's Player and passing it,
 * with the request's giftId, to LivenessService.viewGiftContent.
 */
package com.evrabex.liveness.handler;

import com.evrabex.liveness.request.ViewGiftContentRequest;
import com.evrabex.liveness.service.LivenessService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ViewGiftContentHandler extends NetDatagramHandler<ViewGiftContentRequest> {

	@Override
	public void handle(ViewGiftContentRequest request) {

		Player player = (Player) request.getSession()
		.getAttribute(Player.SESSION_KEY);

		if(player == null){

			return;

		}

		// giftId is forwarded as received, with no check in this handler.
		LivenessService.getInstance().viewGiftContent(player,request.giftId);

	}

}
