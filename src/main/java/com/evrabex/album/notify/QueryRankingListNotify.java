/*
 * Server-to-client ranking reply, id 28754: a category int followed by the ranking rows as a
 * two-dimensional string array.
 */
package com.evrabex.album.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class QueryRankingListNotify extends Notify {
	private static final long serialVersionUID = -8288486439714572688L;
	@Comment("排行榜类别")
	public int category;
	@Comment("排行榜数据，第一维度是每条记录，第二维度是每个字段")
	public String[][] rankList;

	
	/**
	 * read is empty; this message is only encoded on the server.
	 */
	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(category);
		out.writeUTFArrays(rankList);

	}

	@Override
	public int getID() {
		return 28754;
	}

}
