/*
 * A Request to change an account's username and password. It carries the account ID, role ID and
 * the old and new credentials. read and write keep the same field order.
 */
package com.evrabex.game.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("修改游戏帐号")
public class ModifyAccount extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("帐号编号")
	public int accountID;

	@Comment("角色编号")
	public long playerID;

	@Comment("旧用户名")
	public String oldUsername;

	@Comment("旧密码")
	public String oldPassword;

	@Comment("新用户名")
	public String newUsername;

	@Comment("新密码")
	public String newPassword;

	@Override
	public void read(INetDataInput in) throws IOException {
		// The field order is account, role, old name, old password, new name, new password. Both
		// methods must match it.
		accountID = in.readInt();
		playerID = in.readLong();
		oldUsername = in.readUTF();
		oldPassword = in.readUTF();
		newUsername = in.readUTF();
		// The new password comes last; nothing follows it on the wire.
		newPassword = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(accountID);
		out.writeLong(playerID);
		out.writeUTF(oldUsername);
		out.writeUTF(oldPassword);
		out.writeUTF(newUsername);
		out.writeUTF(newPassword);
	}

	@Override
	public int getID() {
		return 0xA202;
	}
}
