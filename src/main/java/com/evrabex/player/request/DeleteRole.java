/*
 * Request message identifying one role by a long ID; read takes exactly one long from the input.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("删除角色")
public class DeleteRole extends Request {

	private static final long	serialVersionUID	= 1L;
		
	@Comment("角色编号")
	public long					roleID;
	

	@Override
	public void read(INetDataInput in) throws IOException {
		this.roleID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		// The getID method returns the same constant for every instance, and it is distinct from
		// the IDs returned by the other request classes here.
		return 0x104;
	}
}
