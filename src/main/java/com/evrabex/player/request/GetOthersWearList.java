/*
 * Request message that identifies another player by a long player ID, which is the only field
 * read.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取别人穿戴信息，包括：装备和时装")
public class GetOthersWearList extends Request {

	private static final long	serialVersionUID	= 1L;
		
	@Comment("玩家编号")
	public long					playerID;
	

	public GetOthersWearList() {
	}

	
	@Override
	public void read(INetDataInput in) throws IOException {
		// The player is picked by numeric ID here, unlike the nickname lookup used by
		// GetOthersBaseInfo.
		this.playerID = in.readLong();
	}
	
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x10C;
	}
}
