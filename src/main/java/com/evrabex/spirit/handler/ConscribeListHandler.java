/*
 * Answers a client request for the recruitment list: it takes the Player stored in the request's
 * session under Player.SESSION_KEY and has SpiritService send the list to that player.
 */
package com.evrabex.spirit.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.spirit.request.ConscribeListRequest;
import com.evrabex.spirit.service.SpiritService;

/**
 * 招募列表请求
 *
 */
public class ConscribeListHandler extends NetDatagramHandler<ConscribeListRequest>{

	@Override
	public void handle(ConscribeListRequest _request){
		
		final Player mPlayer = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
		SpiritService.getInstance().sendConscribeListToClient(mPlayer);
	}
	
}
