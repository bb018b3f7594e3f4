/*
 * Request message whose only payload is a long role ID, which read takes in a single call.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class LogoutGame extends Request {

	private static final long	serialVersionUID	= 1L;

	@Comment("角色编号")
	public long					roleID;

	@Override
	public void read(INetDataInput in) throws IOException {
		this.roleID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		// The value 0x112 sits next to LoginGame's 0x113, but each class simply returns its own
		// constant.
		return 0x112;
	}

}
