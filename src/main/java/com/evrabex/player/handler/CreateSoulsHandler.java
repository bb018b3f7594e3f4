/*
 * Forwards a souls creation request to PlayerService.createSouls, with the session's player and
 * the request's level, index and count, on the calling thread.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.request.CreateSoulsRequest;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;

public class CreateSoulsHandler extends NetDatagramHandler<CreateSoulsRequest> {

	@Override
	public void handle(CreateSoulsRequest request) {

		Player player = request.getSession().getAttribute(Player.SESSION_KEY);

		PlayerService.getInstance().createSouls(player, request.level, request.index, request.count);
	}

}
