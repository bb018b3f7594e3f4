/*
 * Takes the Player stored in the request's session under Player.SESSION_KEY and passes it with the
 * requested channel id to ChargeService.getChargeInfo.
 */
package com.evrabex.charge.handler;

import com.evrabex.charge.request.ChargeInfoRequest;
import com.evrabex.charge.service.ChargeService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ChargeInfoHandler extends NetDatagramHandler<ChargeInfoRequest>{
	@Override
	public void handle(ChargeInfoRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		ChargeService.getInstance().getChargeInfo(player, request.channelId);
	}
}
