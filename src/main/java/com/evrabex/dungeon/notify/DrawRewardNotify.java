/*
 * A server-to-client message with ID 12882 for the elite dungeon reward draw. write sends the
 * reward list, then the type byte, then eight ints in field order. read consumes nothing.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("精英副本抽奖协议返回结果")
public class DrawRewardNotify extends Notify {

	public static final int ID = 12882;
	
	private static final long serialVersionUID = 1L;
	
	@Comment("奖励抽奖列表")
	public ArrayList<GoodsSnap> rewardList;
	/**
	 * Per its annotation, type selects the payload shape: 1 for the first send, which includes the
	 * list, and 2 for a send that carries only the drawn index.
	 */
	@Comment("发送结果类型  1：是否包含列表的第一次发送  2：仅包含结果的数组位置")
	public byte type;
	@Comment("抽到的物品序号")
	public int index;
	@Comment("副本编号")
	public int dungeonID;
	@Comment("宠物经验")
	public int petExp;
	@Comment("元神经验")
	public int spiritExp;
	@Comment("修为")
	public int skillPoint;
	@Comment("人物经验")
	public int personExp;
	@Comment(" 人物金钱")
	public int personMoney;
	@Comment(" 人物元宝")
	public int personGold;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// This field order is the wire format. The client must read in exactly this sequence, so
		// reordering or inserting a field here breaks decoding.
		out.writeList(rewardList);
		out.writeByte(type);
		out.writeInt(index);
		out.writeInt(dungeonID);
		out.writeInt(petExp);
		out.writeInt(spiritExp);
		out.writeInt(skillPoint);
		out.writeInt(personExp);
		out.writeInt(personMoney);
		out.writeInt(personGold);
	}

	@Override
	public int getID() {
		return ID;
	}

}
