/*
 * Equips a soul item for the Player stored in the session by passing the request's position, index
 * and type to PlayerService; the handler sends nothing itself.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.request.SoulsEquipRequest;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;

/**
 * 器魂装备穿戴
 * 
 */
public class SoulsEquipHandler extends NetDatagramHandler<SoulsEquipRequest> {

	@Override
	public void handle(SoulsEquipRequest request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		PlayerService.getInstance().soulsEquipToPlayer(player, request.postion, request.index, request.type);
	}
}
