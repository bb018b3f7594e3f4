/*
 * Final request message carrying a new username and a new password, which read decodes in that
 * order.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("完善账号信息")
public final class PerfectAccountInfoRequest extends Request {

	private static final long	serialVersionUID	= 1L;
			
	@Comment("用户名")
	public String		newUsername;
	
	@Comment("密码")
	public String		newPassword;

	@Override
	public void read(INetDataInput in) throws IOException {
		// Unlike ModifyPassword, no old password or player ID is read, so the message holds only
		// the two new values.
		this.newUsername = in.readUTF();
		this.newPassword = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x10D;
	}
}
