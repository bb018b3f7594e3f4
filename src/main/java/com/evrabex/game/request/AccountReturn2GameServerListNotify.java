/*
 * A Request that carries an account's ID, name, password, key, game server ID and type. The
 * all-fields constructor builds it for sending, and read fills the no-arg instance from the stream
 * in the same order write uses.
 */
package com.evrabex.game.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("帐号返回服务器列表")
public class AccountReturn2GameServerListNotify extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("帐号编号")
	public int accountId;

	@Comment("用户名")
	public String username;

	@Comment("密码")
	public String password;

	@Comment("帐号密钥")
	public String accountKey;

	@Comment("游戏服编号")
	public short serverId;

	@Comment("帐号类型")
	public byte type;

	/**
	 * Leaves strings null and numbers zero until read fills them in.
	 */
	public AccountReturn2GameServerListNotify() {
	}

	/**
	 * Sets every field at once, so the message is complete before write sends it.
	 */
	public AccountReturn2GameServerListNotify(int _accountId, String _username, String _password, String _accountKey, short _serverId, byte _type) {
		accountId = _accountId;
		username = _username;
		password = _password;
		accountKey = _accountKey;
		serverId = _serverId;
		type = _type;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		accountId = in.readInt();
		username = in.readUTF();
		password = in.readUTF();
		accountKey = in.readUTF();
		// The server ID travels as two bytes, so it holds -32768 to 32767.
		serverId = in.readShort();
		type = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(accountId);
		out.writeUTF(username);
		out.writeUTF(password);
		out.writeUTF(accountKey);
		out.writeShort(serverId);
		// Type is last on the wire, so a reader must consume every earlier field first.
		out.writeByte(type);
	}

	@Override
	public int getID() {
		return 0xA204;
	}
}
