/*
 * Request message carrying an account username and key. The read and write methods use the same
 * order, so an instance that is written and read back keeps both fields intact.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取角色列表")
public class GetRoleList extends Request {

	private static final long	serialVersionUID	= 1L;
	
	@Comment("帐号用户名")
	public String		username;
	
	@Comment("帐号密钥")
	public String		accountKey;

	@Override
	public void read(INetDataInput in) throws IOException {
		// The same two strings open the EnterGame and LoginGame payloads, though in those messages
		// a long role ID sits between them.
		this.username = in.readUTF();
		this.accountKey = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(username);
		out.writeUTF(accountKey);
	}

	@Override
	public int getID() {
		return 0x105;
	}
}
