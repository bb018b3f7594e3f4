/*
 * Carries a new username and password as a notify message; the two-argument constructor fills both
 * fields and write sends them as two UTF strings in that order under the fixed ID 311.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("账号变化通知")
public class AccountChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("新用户名")
	public String newUsername;

	@Comment("新密码")
	public String newPassword;

	public AccountChangerNotify() {
	}

	public AccountChangerNotify(String _newUsername, String _newPassword) {
		newUsername = _newUsername;
		newPassword = _newPassword;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// Username goes before password, so the receiving side must read them in this same order.
		out.writeUTF(newUsername);
		out.writeUTF(newPassword);
	}

	@Override
	public int getID() {
		return 311;
	}
}
