/*
 * Announces that a player went online or offline. Write sends the player id as a long, then a
 * boolean that is true for online and false for offline, as message id 0x8054.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 玩家上下线通知
 */
public class MemberOnlineNotify extends Notify {

	@Comment("玩家编号")
	public long playerId;

	@Comment("玩家是否在线  上线true 下线false")
	public boolean isOnline;


	/**
	 * Leaves playerId 0 and isOnline false until the fields are set.
	 */
	public MemberOnlineNotify() {
		super();
	}

	public MemberOnlineNotify(long playerId, boolean isOnline) {
		super();
		this.playerId = playerId;
		this.isOnline = isOnline;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// The id precedes the flag on the wire.
		_out.writeLong(playerId);
		_out.writeBoolean(isOnline);
	}

	@Override
	public int getID() {
		return 0x8054;
	}
}
