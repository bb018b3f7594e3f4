/*
 * Handles a request to recruit a partner by taking the session's Player and passing it, together
 * with the requested template ID, to SpiritService.conscribePartner.
 */
package com.evrabex.spirit.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.spirit.request.ConscribePartnerRequest;
import com.evrabex.spirit.service.SpiritService;

/**
 * 招募伙伴协议
 *
 */
public class ConscribePartnerHandler extends NetDatagramHandler<ConscribePartnerRequest>{

	@Override
	public void handle(ConscribePartnerRequest _request){
		
		final Player mPlayer = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
		SpiritService.getInstance().conscribePartner(mPlayer,_request._teampleID);
		
	}
}
