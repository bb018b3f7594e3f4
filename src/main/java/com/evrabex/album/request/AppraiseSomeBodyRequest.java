/*
 * Client request, id 28673, to post a comment on another player's album. It decodes the target id
 * as a long, then the comment text as UTF.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class AppraiseSomeBodyRequest extends Request{

	private static final long serialVersionUID = 7751881379797576044L;
	
	@Comment("被评论者")
	public long playerId;
	
	@Comment("评论内容")
	public String content;

	public void read(INetDataInput in) throws IOException {
		playerId = in.readLong();
		content = in.readUTF();
	}

	/**
	 * write is empty; this request is only decoded.
	 */
	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 28673;
	}

}
