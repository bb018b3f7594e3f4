/*
 * Decodes message ID 12577 in a fixed order: slot byte, goods int, an array of UTF strings for the
 * locked values, a consume-type byte, a UTF add-magic type, a location int and a spirit long.
 * write sends nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 装备附灵请求
 *请求ID: 12577
 */
@Comment("装备附灵请求")
public class EquipAddMagicRequest extends Request{

	private static final long serialVersionUID = 3226859987873925807L;
	@Comment("被附灵物品的格位")
	public byte slotNum;
	@Comment("被附灵物品的编号")
	public int goodsId;
	@Comment("被锁的附灵值")
	public String[] lockedAddMagicProperty;
	@Comment("消费类型[0:铜币|1:元宝]")
	public byte consumeType;
	@Comment("附灵类型[0:普通|1:高级]")
	public String addMagicType;
	@Comment("位置类型")
	public int locationType;
	@Comment("元神ID")
	public long spiritID;

	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
		goodsId = in.readInt();
		// The strings are variable length, so the position of every later field depends on this
		// array and the next readUTF consuming exactly what was sent.
		lockedAddMagicProperty = in.readUTFArray();
		consumeType = in.readByte();
		addMagicType = in.readUTF();
		locationType = in.readInt();
		spiritID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {

		return 12577;
	}
	
}
