/*
 * Handles a notice-list request by reading the session's Player and having NoticeService send that
 * player the notice list.
 */
package com.evrabex.notice.handler;

import com.evrabex.notice.request.NoticeListRequest;
import com.evrabex.notice.service.NoticeService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class NoticeListHandler extends NetDatagramHandler<NoticeListRequest> {

	@Override
	public void handle(NoticeListRequest data) {
		Player player = (Player) data.getSession().getAttribute(Player.SESSION_KEY);
		// A session with no Player attached gets no reply.
		if(null ==player){
			return;
		}
		NoticeService.getInstance().sendNotifyList(player);
	}

}
