/*
 * Message telling a player that a friend interacted with them, saying who did it, which action it
 * was, how much that action's count rises and how much friendliness is gained.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("被互动方的收益，所有值是参与运算的标的")
public class TillagePassiveNofity extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("对你进行互动的玩家编号")
	public long friendId = 0;

	@Comment("对你进行互动的动作  1：祈福  2：打铁  3：双休")
	public int actionId = 0;

	/**
	 * This field and increaseFriendly are preset to 1 and 2, so a notify filled in with only the
	 * id and action reports one more action and a friendliness gain of 2.
	 */
	@Comment("好友对你的互动动作加1次")
	public int increaseValue = 1;

	@Comment("与好友亲密度加2")
	public int increaseFriendly = 2;

	/**
	 * Reads in the order write sends: the long id first, then three ints.
	 */
	public void read(INetDataInput in) throws IOException {
		friendId = in.readLong();
		actionId = in.readInt();
		increaseValue = in.readInt();
		increaseFriendly = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeLong(friendId);
		out.writeInt(actionId);
		out.writeInt(increaseValue);
		out.writeInt(increaseFriendly);
	}

	@Override
	public int getID() {
		return 21074;
	}
}
