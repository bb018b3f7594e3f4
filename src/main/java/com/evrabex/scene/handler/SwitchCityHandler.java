/*
 * Handles a city switch request by looking up the session's Player and handing it, with the
 * requested target city scene id, to SceneService.switchCity.
 */
package com.evrabex.scene.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.scene.request.SwitchCity;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.NetDatagramHandler;

public class SwitchCityHandler extends NetDatagramHandler<SwitchCity>{

	@Override
	public void handle(SwitchCity message) {
		Player p = (Player) message.getSession().getAttribute(Player.SESSION_KEY);
		SceneService.getInstance().switchCity(p,message.targetCitySceneID);
	}

}
