/*
 * A Request that carries only a game server's ID, written as a short.
 */
package com.evrabex.game.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("游戏服向登陆服注册")
public class Regist2LoginServer extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("游戏服编号")
	public short gameServerID;

	@Override
	public void read(INetDataInput in) throws IOException {
		// Two bytes on the wire, so IDs range from -32768 to 32767.
		gameServerID = in.readShort();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeShort(gameServerID);
	}

	@Override
	public int getID() {
		return 0xA201;
	}
}
