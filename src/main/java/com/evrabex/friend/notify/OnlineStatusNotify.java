/*
 * Message carrying one friend's id and whether that friend is now online; write sends the long id
 * followed by a boolean.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("修改好友在线状态")
public class OnlineStatusNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("玩家编号")
	public long friendId;
	
	/**
	 * Defaults to false, so a notify sent without setting this field reports the friend as
	 * offline.
	 */
	@Comment("好友是否在线  在线为：true  离线为：false")
	public boolean isOnline = false;
	
	
	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeLong(friendId);
		out.writeBoolean(isOnline);
	}

	@Override
	public int getID() {
		return 21077;
	}

}
