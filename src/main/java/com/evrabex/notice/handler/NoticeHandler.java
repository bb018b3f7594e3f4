/*
 * Handles a single-notice request: it reads the session's Player and asks NoticeService to send
 * that player the notice with the requested id.
 */
package com.evrabex.notice.handler;

import com.evrabex.notice.request.NoticeRequest;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class NoticeHandler extends NetDatagramHandler<NoticeRequest>{
	@Override
	public void handle(NoticeRequest data) {
		Player player = (Player)data.getSession().getAttribute(Player.SESSION_KEY);
		// An id of 0 ends handling, so nothing is sent.
		if(0 ==data.notifyId){
			return ;
		}
		NoticeService.getInstance().sendNotify(player, data.notifyId);
	}
}
