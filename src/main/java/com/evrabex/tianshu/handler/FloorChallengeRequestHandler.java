/*
 * Starts a floor challenge for the player stored in the request's session.
 */
package com.evrabex.tianshu.handler;

import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;
import com.evrabex.tianshu.request.FloorChallengeRequest;
import com.evrabex.tianshu.service.TianShuService;

/**
 * 挑战请求处理
 */
public class FloorChallengeRequestHandler extends NetDatagramHandler<FloorChallengeRequest> {

	@Override
	public void handle(FloorChallengeRequest request) {
		// 获取当前玩家
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		// No request fields are read; only the player is passed to the service.
		TianShuService.getInstance().challenge(player);
	}
}
