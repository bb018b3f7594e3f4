/*
 * A notify that carries an account's login data: account ID, name, password, role ID, account key
 * and type. read and write handle the fields in the same order, and both ends must keep that
 * order.
 */
package com.evrabex.game.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("帐号登陆通知")
public class AccountLoginNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("帐号编号")
	public int accountID;

	@Comment("用户名")
	public String username;

	@Comment("密码")
	public String password;

	@Comment("角色编号")
	public long roleID;

	@Comment("帐号密钥")
	public String accountKey;

	@Comment("帐号类型")
	public byte type;

	@Override
	public void read(INetDataInput in) throws IOException {
		// Fields are read in exactly the order write sends them. Reordering either method shifts
		// every field after the change.
		accountID = in.readInt();
		username = in.readUTF();
		password = in.readUTF();
		roleID = in.readLong();
		accountKey = in.readUTF();
		// The type travels as a single signed byte, so it holds -128 to 127.
		type = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(accountID);
		out.writeUTF(username);
		out.writeUTF(password);
		out.writeLong(roleID);
		out.writeUTF(accountKey);
		out.writeByte(type);
	}

	@Override
	public int getID() {
		return 0xA281;
	}
}
