/*
 * Client request carrying the guide index to mark finished; read takes one int, write sends
 * nothing, and SubmitGuideHandler passes the index on.
 */
package com.evrabex.guide.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("提交已完成的新手引导")
public class SubmitGuideRequest extends Request{
	
	@Comment("提交的完成的新手引导序号")
	public int index; 

	public void read(INetDataInput in) throws IOException {
		index = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
	}

	public int getID() {
		return 16913;
	}
}
