/*
 * Handles a request to leave the born scene by reading the Player stored under Player.SESSION_KEY
 * in the request's session and passing it to SceneService.leftBornScene.
 */
package com.evrabex.scene.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.scene.request.LeftBornScene;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.NetDatagramHandler;

public class LeftBornSceneHandler extends NetDatagramHandler<LeftBornScene>{

	@Override
	public void handle(LeftBornScene message) {
		Player p = (Player) message.getSession().getAttribute(Player.SESSION_KEY);
		SceneService.getInstance().leftBornScene(p);
	}

}
