/*
 * Reports changes to the dungeon token, power, special power, a cooldown count and the dungeon ID,
 * under ID 12881, as five ints. read and write use the same order, so the message round-trips.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("副本体力变更通知")
public class PowerModifyNotify extends Notify {

	public static final int ID = 12881;
	
	private static final long serialVersionUID = 1L;
	
	@Comment("副本令牌")
	public int dungeonToken;
	@Comment("副本体力")
	public int dungeonPower;
	@Comment("酒足饭饱体力")
	public int specialPower;
	@Comment("冷却次数")
	public int surplusClod;
	@Comment("冷却次数")
	public int dungeonID;
	
	@Override
	public void read(INetDataInput _in) throws IOException {
		// The order must match write exactly: token, power, special power, surplusClod, then
		// dungeonID.
		dungeonToken = _in.readInt();
		dungeonPower = _in.readInt();
		specialPower = _in.readInt();
		surplusClod = _in.readInt();
		dungeonID = _in.readInt();
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(dungeonToken);
		_out.writeInt(dungeonPower);
		_out.writeInt(specialPower);
		_out.writeInt(surplusClod);
		_out.writeInt(dungeonID);
	}

	@Override
	public int getID() {
		return ID;
	}

}
