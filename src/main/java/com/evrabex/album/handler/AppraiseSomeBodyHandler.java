/*
 * Handles a comment posted on another player's album: the sender comes from the session,
 * AlbumService records the comment, and the text it returns is sent back to the sender.
 */
package com.evrabex.album.handler;

import com.evrabex.album.notify.AppraiseSomeBodyNotify;
import com.evrabex.album.request.AppraiseSomeBodyRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class AppraiseSomeBodyHandler extends NetDatagramHandler<AppraiseSomeBodyRequest>{

	/**
	 * One notify instance serves every call and only content is overwritten, so result is never
	 * set here and goes out as 0.
	 */
	AppraiseSomeBodyNotify notify = new AppraiseSomeBodyNotify();
	@Override
	public void handle(AppraiseSomeBodyRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		
		notify.content = AlbumService.getInstance().appraise(player.getData(), request.playerId, request.content);
		
		player.sendMsg(notify);
		
	}

}
