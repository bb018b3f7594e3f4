/*
 * Message that sends one player's TAvatar to the client as a single object; the field starts as a
 * new TAvatar rather than null, so write always has an object to send.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.TAvatar;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("玩家图片形象")
public class FriendAvatarNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("玩家图片形象")
	public TAvatar tAvatar = new TAvatar();
	
	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeObject(tAvatar);
	}

	@Override
	public int getID() {
		return 21076;
	}
}
