/*
 * Fills a nearby-players request with the session player's ID and queues it on the chat service.
 */
package com.evrabex.chat.handler;

import com.evrabex.chat.request.GetNearPlayersRequest;
import com.evrabex.chat.service.ChatService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class GetNearPlayerHandler extends NetDatagramHandler<GetNearPlayersRequest>{

	@Override
	public void handle(GetNearPlayersRequest request) {
		if(request == null){
			return ;
		}
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY) ;
		// Replaces the ID read from the client with the session player's, so the lookup is for the
		// sender.
		request.playerID = player.getData().playerID ;
		ChatService.getInstance().put(request);
	}

}
