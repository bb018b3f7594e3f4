/*
 * Shows a player's album when it is opened from a ranking list, where the id arrives as text. The
 * id is parsed and passed to the same AlbumService.view that ViewAlbumHandler uses.
 */
package com.evrabex.album.handler;

import com.evrabex.album.data.Album;
import com.evrabex.album.notify.ViewAlbumNotify;
import com.evrabex.album.request.ViewAlbumFromRankingRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ViewAlbumFromRankingHandler extends NetDatagramHandler<ViewAlbumFromRankingRequest>{

	@Override
	public void handle(ViewAlbumFromRankingRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		
		ViewAlbumNotify notify = new ViewAlbumNotify();
		
		// parseLong throws NumberFormatException for text that is not a decimal long, and then
		// handle exits before any reply is sent.
		Album album = AlbumService.getInstance().view(Long.parseLong(request.playerId));
				
		notify.album = album;
		
		player.sendMsg(notify);
	}

}
