/*
 * Saves the session player's birthday, birthplace and signature through AlbumService and echoes
 * them back to the client.
 */
package com.evrabex.album.handler;

import com.evrabex.album.notify.UpdatePersonalInfoNotify;
import com.evrabex.album.request.UpdatePersonalInfoRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class UpdatePersonalInfoHandler extends NetDatagramHandler<UpdatePersonalInfoRequest>{

	@Override
	public void handle(UpdatePersonalInfoRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		
		UpdatePersonalInfoNotify notify = new UpdatePersonalInfoNotify();
		
		// Birthday and birthplace are echoed from the request as sent, but the signature is
		// whatever updatePersonalInfo returns.
		notify.birthday = request.birthday;
		notify.birthplace = request.birthplace;		
		// The id comes from the session player, not from the playerId field that the request also
		// decodes.
		notify.signature = AlbumService.getInstance().updatePersonalInfo(player.getData().playerID, request.birthday, request.birthplace, request.signature);
		
		player.sendMsg(notify);
	}

}
