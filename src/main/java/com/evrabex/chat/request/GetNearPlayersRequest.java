/*
 * Inbound request with ID 13571 asking for nearby players; it reads one long player ID, which
 * GetNearPlayerHandler then replaces with the session player's ID.
 */
package com.evrabex.chat.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取附近玩家列表")
public class GetNearPlayersRequest extends Request{

	@Comment("玩家ID")
	public long playerID;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		this.playerID = in.readLong() ;
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}

	@Override
	public int getID() {
		return 13571;
	}

}
