/*
 * Carries a new username and password as two strings, read and written in the same order.
 */
package com.evrabex.npc.fun.account;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 正式账号信息
 */
@Comment("正式账号信息")
public final class FormalAccountInfo extends NpcFunctionData {

	private static final long serialVersionUID = 1L;

	@Comment("用户名")
	public String newUsername;
	@Comment("密码")
	public String newPassword;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Username comes before password; writeContent must keep this order, or the two strings
		// would land in each other's fields.
		this.newUsername = in.readUTF();
		this.newPassword = in.readUTF();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(this.newUsername);
		out.writeUTF(this.newPassword);
	}

	@Override
	public int getID() { 
		return 24740;
	}

}
