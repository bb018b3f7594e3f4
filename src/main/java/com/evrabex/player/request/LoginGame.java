/*
 * Request message with the same five fields, in the same order, as EnterGame, but it returns its
 * own ID, 0x113. The read and write methods mirror each other field by field.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class LoginGame extends Request {

	private static final long	serialVersionUID	= 1L;

	@Comment("账号用户名")
	public String				username;
	
	@Comment("选择的角色编号")
	public long					roleID;
		
	@Comment("账号密钥")
	public String				accountKey;

	@Comment("终端平台类型")
	public String				terminalPlatform;

	@Comment("发布渠道标识")
	public String				publishChannel;
	

	@Override
	public void read(INetDataInput in) throws IOException {
		this.username = in.readUTF();
		// The role ID is read as a long between two strings, so a sender that wrote it as an int
		// would shift every later field.
		this.roleID = in.readLong();
		this.accountKey = in.readUTF();
		this.terminalPlatform = in.readUTF();
		this.publishChannel = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(this.username);
		out.writeLong(this.roleID);
		out.writeUTF(this.accountKey);
		out.writeUTF(this.terminalPlatform);
		out.writeUTF(this.publishChannel);
	}

	@Override
	public int getID() {
		return 0x113;
	}

}
