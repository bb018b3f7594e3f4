/*
 * Outbound message with ID 13622 that sends a list of ChatPlayerSnap entries to the client.
 */
package com.evrabex.chat.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.chat.data.ChatPlayerSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("获取附近玩家列表通知")
public class GetNearPlayersNotify extends Notify{

	@Comment("玩家快照列表")
	public ArrayList<ChatPlayerSnap> chatPlayerSnapList;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// Encoding of the whole list is left to the output's writeList; read is empty, so this
		// message only goes out.
		out.writeList(chatPlayerSnapList);
	}
	
	@Override
	public int getID() {
		return 13622;
	}

}
