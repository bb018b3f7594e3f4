/*
 * Server-to-client message, id 28753, carrying a comment's text and an int result code. read is
 * empty, so only the outgoing direction is encoded.
 */
package com.evrabex.album.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class AppraiseSomeBodyNotify extends Notify{
	
	private static final long serialVersionUID = -4551305339737431371L;
	
	@Comment("评论内容")
	public String content;
	
	@Comment("操作结果")
	public int result;
	
	public void read(INetDataInput in) throws IOException {
		
	}

	public void write(INetDataOutput out) throws IOException {
		// The content-then-result order is the layout the client has to decode.
		out.writeUTF(content);
		out.writeInt(result);
	}

	@Override
	public int getID() {
		return 28753;
	}
}
