package com.evrabex.guide.handler;

import com.evrabex.guide.request.SubmitGuideRequest;
import com.evrabex.guide.service.GuideService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

/**
 * 提交完成新手引导
 *
 */
public class SubmitGuideHandler extends NetDatagramHandler<SubmitGuideRequest>{

	/**
	 * Looks up the Player stored in the session and passes the submitted index to
	 * GuideService.submitGuide, which marks that step finished in the player's guideIndex string.
	 */
	@Override
	public void handle(SubmitGuideRequest request) {
		Player player = (Player)request.getSession().getAttribute(Player.SESSION_KEY);
		GuideService.getInstance().submitGuide(player, request.index);
	}

}
