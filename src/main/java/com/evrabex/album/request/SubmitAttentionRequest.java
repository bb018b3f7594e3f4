/*
 * Client request, id 28676, applying an attention action to a player: it reads the target id, then
 * the action type.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.album.data.AttentionType;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class SubmitAttentionRequest extends Request{

	private static final long serialVersionUID = 8928660117771575895L;
	
	@Comment("玩家id")
	public long playerId;
	
	@Comment("交互类型")
	public AttentionType type;

	public void read(INetDataInput in) throws IOException {
		playerId = in.readLong();
		// An int sits before the type text and is read and discarded, so the stream stays aligned.
		// Only the string selects the type, through AttentionType.get.
		in.readInt();
		String typeDesc = in.readUTF();
		type = AttentionType.get(typeDesc);
	}

	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 28676;
	}

}
