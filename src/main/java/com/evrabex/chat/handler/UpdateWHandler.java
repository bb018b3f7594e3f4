/*
 * Forwards a coordinate update to the chat service for the player stored in the request's session.
 */
package com.evrabex.chat.handler;

import com.evrabex.chat.request.UpdateWRequest;
import com.evrabex.chat.service.ChatService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class UpdateWHandler extends NetDatagramHandler<UpdateWRequest>{

	@Override
	public void handle(UpdateWRequest request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY) ;
		// The player comes from the session, and wx and wy are passed in the order the request
		// read them.
		ChatService.getInstance().updatePlayerWxy(player, request.wx, request.wy);
	}

}
