/*
 * Upgrades the spirit realm of the Player stored in the session by passing it to PlayerService;
 * the handler sends no reply itself.
 */
package com.evrabex.player.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.player.request.UpgradeSpiritRealm;
import com.evrabex.player.service.PlayerService;
import com.evrabex.service.NetDatagramHandler;

public class UpgradeSpiritRealmHandler extends NetDatagramHandler<UpgradeSpiritRealm> {

	@Override
	public void handle(UpgradeSpiritRealm request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		PlayerService.getInstance().upgradeSpiritRealm(player);
	}

}
