/*
 * Message telling the client which friend to remove from its friend list; write sends just the
 * friend id, as a single long.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("删除好友的通知，把好友从好友队列中删除")
public class DelFriendNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("要删除的好友玩家编号")
	public long friendId;

	public void read(INetDataInput in) throws IOException {
	
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeLong(friendId);
	}

	@Override
	public int getID() {
		return 21089;
	}
	
}
