/*
 * Handles a training request by taking the session's Player and passing the request's type, pet id
 * and confirm flag to PetService.petPeiYang.
 */
package com.evrabex.pet.handler;

import com.evrabex.pet.request.PetTrainRequest;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

public class PetTrainHandler extends NetDatagramHandler<PetTrainRequest> {

	@Override
	public void handle(PetTrainRequest request) {
		try {
			Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
			PetService.getInstance().petPeiYang(player, request.type, request.petId, request.confirm);

		} catch (Exception e) {
			LogServer.error(PetService.class, e);
		}
	}

}
