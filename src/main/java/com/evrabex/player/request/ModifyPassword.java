/*
 * Request message carrying a player ID, a username, an old password and a new password. The read
 * and write methods use the same order, so a write followed by a read preserves all four fields.
 */
package com.evrabex.player.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class ModifyPassword extends Request {

	private static final long	serialVersionUID	= 1L;
	
	public long playerID;
	public String username;
	public String oldPassword;
	public String newPassword;

	@Override
	public void read(INetDataInput in) throws IOException {
		// The long player ID comes first and the three strings follow, unlike the account requests
		// here that start with the username.
		this.playerID = in.readLong();
		this.username = in.readUTF();
		this.oldPassword = in.readUTF();
		this.newPassword = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeLong(this.playerID);
		out.writeUTF(this.username);
		out.writeUTF(this.oldPassword);
		out.writeUTF(this.newPassword);
	}

	@Override
	public int getID() {
		return 0x10E;
	}
}
