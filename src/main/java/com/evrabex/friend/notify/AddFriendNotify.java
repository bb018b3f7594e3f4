/*
 * Message telling a player that a friend invitation was accepted; it carries one TFriend record,
 * which is sent and received as a single serialized object.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.data.TFriend;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("邀请同意后，互加为好友")
public class AddFriendNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("邀请加好友的编号")
	public TFriend tFriend = new TFriend();
	
	public void read(INetDataInput in) throws IOException {
		try {
			tFriend = (TFriend)in.readObject();
		} catch (Exception e) {
			// Failures other than IOException, such as a failed cast of the object that was read,
			// are wrapped so read only ever throws IOException.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeObject(tFriend);
	}

	@Override
	public int getID() {
		return 21078;
	}
}
