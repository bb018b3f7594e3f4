/*
 * Routes a photo request to AlbumService by its type code: 1 inserts picId, 2 replaces srcPicId
 * with picId, 3 removes srcPicId.
 */
package com.evrabex.album.handler;

import com.evrabex.album.request.PhotoRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class PhotoHandler extends NetDatagramHandler<PhotoRequest>{

	@Override
	public void handle(PhotoRequest request) {
		
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		
		int operate = request.type;
		
		// The checks are independent ifs on one value, so at most one branch runs. Any other code
		// does nothing, and no reply is sent from here in any case.
		if (operate == 1) {
			AlbumService.getInstance().insertPhoto(player, request.picId);
		} 
		if(operate == 2){
			AlbumService.getInstance().updatePhoto(player, request.srcPicId, request.picId);
			
		}
		if(operate == 3){
			AlbumService.getInstance().removePhoto(player, request.srcPicId);
		}
	}

}
