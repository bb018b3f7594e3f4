/*
 * Client request, id 28675, naming which ranking to fetch. The single int category is handed
 * unchanged to AlbumService.rankingOf.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class QueryRankingListRequest extends Request{

	private static final long serialVersionUID = -6798268616300444388L;
	
	@Comment("排行榜类别:1鲜花榜，2人气榜，3今日榜，4美女榜，5帅哥榜")
	public int category;//排行榜类别
	
	public void read(INetDataInput in) throws IOException {
		// The value is not range-checked here.
		category = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {

	}

	public int getID() {
		return 28675;
	}

}
