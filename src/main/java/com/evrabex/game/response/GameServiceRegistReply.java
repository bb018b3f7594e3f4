/*
 * A Response with no content of its own; only its type, given by getID, carries meaning.
 */
package com.evrabex.game.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("游戏服注册结果")
public class GameServiceRegistReply extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing is read or written beyond what Response itself handles.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0xA251;
	}
}
