/*
 * Sends the requesting player the album that AlbumService.view returns for a numeric player id.
 */
package com.evrabex.album.handler;

import com.evrabex.album.data.Album;
import com.evrabex.album.notify.ViewAlbumNotify;
import com.evrabex.album.request.ViewAlbumRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class ViewAlbumHandler extends NetDatagramHandler<ViewAlbumRequest>{

	@Override
	public void handle(ViewAlbumRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		
		ViewAlbumNotify notify = new ViewAlbumNotify();
		
		// Whatever view returns is placed in the notify unchanged and serialised whole by
		// ViewAlbumNotify.
		Album album = AlbumService.getInstance().view(request.playerId);
				
		notify.album = album;
		
		player.sendMsg(notify);
	}

}
