/*
 * Applies one attention action (flower, praise, appraisal, love or rose) from the session player
 * to a target player. The reply carries the updated count for that action and the sender's
 * remaining allowance for it. Both come from AlbumService: one from the change itself, the other
 * from its online album map.
 */
package com.evrabex.album.handler;

import com.evrabex.album.data.Album;
import com.evrabex.album.data.AttentionType;
import com.evrabex.album.data.TAlbum;
import com.evrabex.album.notify.SubmitAttentionNotify;
import com.evrabex.album.request.SubmitAttentionRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class SubmitAttentionHandler extends NetDatagramHandler<SubmitAttentionRequest>{

	@Override
	public void handle(SubmitAttentionRequest request) {
		Player player = (Player) request.getSession().getAttribute(Player.SESSION_KEY);
		SubmitAttentionNotify notify = new SubmitAttentionNotify();
		notify.requestType = request.type;
		notify.playerId = request.playerId;
		
		// Arguments are target id, action type, then sender id; the returned value is the target's
		// new total for that action.
		notify.count = AlbumService.getInstance().attentionWith(request.playerId, request.type, player.getData().playerID);
		
		// The sender's album is looked up by id in the online map, so the sender needs an entry
		// there before this runs.
		TAlbum senderAlbum = ((Album) AlbumService.getInstance().onlinePlayers().get(player.getData().playerID)).data;
		
		if(request.type == AttentionType.FLOWER){
			
			notify.remainderCount = senderAlbum.remainderFlowers;
			
		}else if(request.type == AttentionType.PRAISE){
			notify.remainderCount = senderAlbum.remainderPraise;
			
		}else if(request.type == AttentionType.APPRAISEMENT){
			notify.remainderCount = senderAlbum.remainderAppraisements;
			
		}else if(request.type == AttentionType.UNREQUITED_LOVE){
			notify.remainderCount = senderAlbum.remainderLoves;
			
		}else if(request.type == AttentionType.ROSE){
			// ROSE reads the same remainder as FLOWER. A type matching no branch leaves
			// remainderCount at 0.
			notify.remainderCount = senderAlbum.remainderFlowers;			
		}
		
		player.sendMsg(notify);
	}

}
