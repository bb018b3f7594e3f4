/*
 * Request message with no payload. Because read consumes nothing from the input, the message is
 * recognised by its ID, 0x106, alone.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("从游戏中或角色列表界面返回到服务器列表")
public class ReturnToGameServerList extends Request {

	private static final long	serialVersionUID	= 1L;

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x106;
	}
}
