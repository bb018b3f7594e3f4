/*
 * Handles a pet status change by taking the Player stored in the session under Player.SESSION_KEY
 * and passing the request's pet id and status to PetService.changePetStatus.
 */
package com.evrabex.pet.handler;

import com.evrabex.pet.request.ChangePetStatusRequest;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class ChangePetStatusHandler extends NetDatagramHandler<ChangePetStatusRequest> {

	@Override
	public void handle(ChangePetStatusRequest request) {
		try {
			Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
			PetService.getInstance().changePetStatus(player, request.petId, request.status);
		} catch (Exception e) {
			LogServer.error(PetService.class, e);
		}
	}

}
