/*
 * Handles a buy-expression request by taking the player stored in the request's session and
 * passing it, with the requested image ID, to the chat service.
 */
package com.evrabex.chat.handler;

import com.evrabex.chat.request.BuyExpressRequest;
import com.evrabex.chat.service.ChatService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class BuyExpressHandler extends NetDatagramHandler<BuyExpressRequest>{

	@Override
	public void handle(BuyExpressRequest request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY) ;
		int expressImgId = request.expressImgId ;
		ChatService.getInstance().buyExpress(player, expressImgId);
	}

}
