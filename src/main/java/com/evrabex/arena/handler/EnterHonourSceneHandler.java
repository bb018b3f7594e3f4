/*
 * Moves the session's player into the honour hall scene. The scene config id comes from the arena
 * service's configuration rather than from the request.
 */
package com.evrabex.arena.handler;

import com.evrabex.arena.request.EnterHonourSceneRequest;
import com.evrabex.arena.service.ArenaService;
import com.evrabex.player.entity.Player;
import com.evrabex.scene.service.SceneService;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;

/**
 * 进入荣誉殿堂处理器.
 */
public class EnterHonourSceneHandler extends
		NetDatagramHandler<EnterHonourSceneRequest>
{

	@Override
	public void handle(EnterHonourSceneRequest r)
	{
		try
		{
			Player player = (Player) r.getSession().getAttribute(
					Player.SESSION_KEY);
			// The config is looked up on each request and is not cached in this handler.
			SceneService.getInstance().enterHonourScene(
					player,
					ArenaService.getInstance().getConfig().arena_scene_config_id);
		}
		catch (Exception x)
		{
			LogServer.error(ArenaService.class, x);
		}
	}
}
