/*
 * Takes the Player stored in the request's session under Player.SESSION_KEY and passes it, with
 * the amount, card number, password, card type, channel and locale, to ChargeService.charge.
 */
package com.evrabex.charge.handler;

import com.evrabex.charge.request.ChargeRequest;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ChargeHandler extends NetDatagramHandler<ChargeRequest>{
	@Override
	public void handle(ChargeRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		ChargeService.getInstance().charge(player, request.amount,request.cardSN,request.cardPW,request.cardTypeCombine,request.channelId,request.locale);
	}
}
