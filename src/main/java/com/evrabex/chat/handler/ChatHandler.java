/*
 * Stamps an incoming chat request with the sending player's ID and name from the session, then
 * queues it on the chat service.
 */
package com.evrabex.chat.handler;

import com.evrabex.chat.request.ChatRequest;
import com.evrabex.chat.service.ChatService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ChatHandler extends NetDatagramHandler<ChatRequest>{

	@Override
	public void handle(ChatRequest request) {
		if(request == null){
			return ;
		}
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY) ;
		// Overwrites whatever speaker ID and name the client sent, so the queued request names the
		// session's player.
		request.speakerID = player.getData().playerID ;
		request.speakerName = player.getData().name ;
		ChatService.getInstance().put(request);
	}

}
