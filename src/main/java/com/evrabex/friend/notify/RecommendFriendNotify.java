/*
 * Message carrying the list of players the system recommends as friends; write sends the whole
 * list in one call.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.data.RecommendPlayer;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("系统推荐的好友列表")
public class RecommendFriendNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("系统推荐的好友列表") 
	public ArrayList<RecommendPlayer> recommendPlayerList = new ArrayList<RecommendPlayer>();

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeList(recommendPlayerList);
	}

	@Override
	public int getID() {
		return 21091;
	}

}
