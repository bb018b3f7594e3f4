/*
 * Request message naming another player by nickname and adding a boolean flag; read decodes both.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取别人基本信息")
public class GetOthersBaseInfo extends Request {

	private static final long	serialVersionUID	= 1L;
		
	@Comment("玩家昵称")
	public String				playerNickname;
	
	/**
	 * Set from the boolean that is read right after the nickname string, and it has no annotation
	 * of its own.
	 */
	public boolean isNeedInfo;
	

	public GetOthersBaseInfo() {
	}

	
	@Override
	public void read(INetDataInput in) throws IOException {
		this.playerNickname = in.readUTF();
		this.isNeedInfo= in.readBoolean();
	}
	
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x10B;
	}
}
