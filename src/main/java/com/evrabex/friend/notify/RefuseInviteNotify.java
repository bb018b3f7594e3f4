/*
 * Message telling an inviter that a player declined the friend invitation, giving the decliner's
 * id as a long and their nickname as a UTF string.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("拒绝加为好友的通知")
public class RefuseInviteNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("拒绝加好友的玩家编号")
	public long friendId;

	@Comment("拒绝加好友的玩家昵称")
	public String friendName;
	
	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * The id is written before the name, so the receiving side must read them in that order.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeLong(friendId);
		out.writeUTF(friendName);
	}

	@Override
	public int getID() {
		return 21080;
	}


}
