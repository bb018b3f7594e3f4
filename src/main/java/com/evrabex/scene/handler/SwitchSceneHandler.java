/*
 * Handles a scene switch request by taking the Player from the session and forwarding it to
 * SceneService.switchScene, along with the client's current x and y, the chosen transport point id
 * and the target scene id.
 */
package com.evrabex.scene.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.scene.request.SwitchScene;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.NetDatagramHandler;

public class SwitchSceneHandler extends NetDatagramHandler<SwitchScene>{

	@Override
	public void handle(SwitchScene message) {
		Player p = (Player) message.getSession().getAttribute(Player.SESSION_KEY);
		SceneService.getInstance().switchScene(p,message.currentX,message.currentY,message.transmitPointID,message.targetSceneID);
	}

}
