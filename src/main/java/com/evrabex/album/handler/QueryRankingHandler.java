/*
 * Answers a ranking query by sending the session player the requested category together with the
 * rows AlbumService builds for it.
 */
package com.evrabex.album.handler;

import com.evrabex.album.notify.QueryRankingListNotify;
import com.evrabex.album.request.QueryRankingListRequest;
import com.evrabex.album.service.AlbumService;
import com.evrabex.player.entity.Player;
import com.evrabex.service.NetDatagramHandler;

public class QueryRankingHandler extends NetDatagramHandler<QueryRankingListRequest>{

	@Override
	public void handle(QueryRankingListRequest _request) {
		
		Player player = (Player) _request.getSession().getAttribute(Player.SESSION_KEY);
		QueryRankingListNotify notify = new QueryRankingListNotify();
		notify.category = _request.category;
		
		// The category is passed through unchecked; each returned row is a string array of fields,
		// written as-is by QueryRankingListNotify.
		notify.rankList = AlbumService.getInstance().rankingOf(_request.category);
		
		player.sendMsg(notify);
	}

}
