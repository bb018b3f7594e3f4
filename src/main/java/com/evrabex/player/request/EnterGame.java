/*
 * Request message carrying a username, a role ID, an account key, a terminal platform and a
 * publish channel. The read and write methods walk the five fields in the same order, so an
 * instance that is written and then read back comes out unchanged.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("角色进入游戏")
public class EnterGame extends Request {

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
		// The long role ID sits between the username and the account key, so any reordering here
		// must be matched in write and in every sender.
		this.roleID = in.readLong();
		this.accountKey = in.readUTF();
		this.terminalPlatform = in.readUTF();
		this.publishChannel = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(username);
		out.writeLong(roleID);
		out.writeUTF(accountKey);
		out.writeUTF(terminalPlatform);
		out.writeUTF(publishChannel);
	}

	@Override
	public int getID() {
		return 0x102;
	}
}
