/*
 * Message sent to a player who has been invited as a friend, giving the inviter's id and nickname;
 * read and write handle the fields in the same order.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("被邀请加为好友的通知")
public class InviteFriendNotify extends Notify {
	private static final long serialVersionUID = 1L;

	@Comment("邀请加好友的编号")
	public long friendId;

	@Comment("邀请加好友的昵称")
	public String friendName;

	/**
	 * Reads in the order write sends: the long id first, then the UTF name.
	 */
	public void read(INetDataInput in) throws IOException {
		friendId = in.readLong();
		friendName = in.readUTF();
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeLong(friendId);
		out.writeUTF(friendName);
	}

	@Override
	public int getID() {
		return 21081;
	}
}
