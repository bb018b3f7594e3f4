/*
 * Message carrying one DongFu object, which per its field comment holds the player's own data and
 * that of all friends, sent and received as a single serialized object.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.friend.data.DongFu;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("玩家洞府信息以及好友洞府信息")
public class DongFuSnapNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("自己洞府信息以及所有好友洞府信息") 
	public DongFu dongFu = new DongFu();

	public void read(INetDataInput in) throws IOException {
		try {
			dongFu = (DongFu)in.readObject();
		} catch (Exception e) {
			// Non-IO exceptions, including a failed cast of the object that was read, are wrapped
			// so read keeps IOException as its only checked failure.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeObject(dongFu);
	}

	@Override
	public int getID() {
		return 21073;
	}
}
