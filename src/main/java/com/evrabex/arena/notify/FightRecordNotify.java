/*
 * Pushes one new fight record after a challenge, together with the honour points and money gained
 * from it.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.arena.data.FightMessage;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("挑战或者被挑战时，系统自动增加一条战报给客户端")
public class FightRecordNotify extends Notify {

	@Comment("新增加一条战报消息，客户端收到消息时，往缓存的最后一条添加一条数据，如果战报列表的数量大于10删除第一条")
	public FightMessage fightMessage;

	@Comment("功勋点")
	public int honor;
	
	@Comment("获取的奖励")
	public int money;

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * The record goes first as an object, then honor and money as ints, and the receiver must
	 * decode them in this order.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeObject(fightMessage);
		out.writeInt(honor);
		out.writeInt(money);
	}

	public static final int ID = 21310;

	@Override
	public int getID() {
		return ID;
	}

}
