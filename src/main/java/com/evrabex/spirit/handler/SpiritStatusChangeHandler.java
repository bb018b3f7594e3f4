/*
 * Handles a request to change a spirit's status by forwarding the session's Player and the
 * requested spirit ID, status, position and player ID to SpiritService.
 */
package com.evrabex.spirit.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.spirit.request.SpiritStatusChangeRequest;
import com.evrabex.spirit.service.SpiritService;
import com.evrabex.util.log.LogServer;

public class SpiritStatusChangeHandler extends NetDatagramHandler<SpiritStatusChangeRequest> {

	@Override
	public void handle(SpiritStatusChangeRequest _request) {
		try {
			Player mPlayer = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
			SpiritService.getInstance().changeSpiritStatus(mPlayer, _request.spiritid, _request.status, _request.position, _request.playerID);
		} catch (Exception e) {
			// Any exception from the lookup or the service is logged under SpiritService and
			// swallowed, so handle does not throw to its caller.
			LogServer.error(SpiritService.class, e);
		}
	}
}
