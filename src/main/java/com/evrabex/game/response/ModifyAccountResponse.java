/*
 * A Response that carries a changed account's new username and password.
 */
package com.evrabex.game.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("修改游戏帐号结果")
public class ModifyAccountResponse extends Response {

	private static final long serialVersionUID = 1L;

	@Comment("新用户名")
	public String newUsername;

	@Comment("新密码")
	public String newPassword;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// The new username is read before the new password, matching the order writeContent uses.
		newUsername = in.readUTF();
		newPassword = in.readUTF();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(newUsername);
		out.writeUTF(newPassword);
	}

	@Override
	public int getID() {
		return 0xA252;
	}
}
