/*
 * Network object pairing a player's album profile with the "writer:text" comment lines built by
 * Appraise; it writes the comment list first, then the nested TAlbum.
 */
package com.evrabex.album.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.LinkedList;

@Comment("玩家相册数据实体")
public class Album extends NetData {
	private static final long serialVersionUID = 7377935091781522963L;
	@Comment("评论列表")
	public LinkedList<String> appraiseList = new LinkedList<String>();
	@Comment("相册数据")
	public TAlbum data = new TAlbum();

	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The order list-then-data is the wire layout the receiver must follow.
		out.writeList(appraiseList);
		out.writeObject(data);
	}

	@Override
	public int getID() {
		return 28833;
	}
}
