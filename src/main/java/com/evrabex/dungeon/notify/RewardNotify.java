/*
 * Sends ordinary drop rewards under ID 12886. write puts the drop list first, then experience,
 * skill points and copper coin as three ints. read is empty, so this message only goes out.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

public class RewardNotify extends Notify {

	public static final int ID = 12886;

	private static final long serialVersionUID = 1L;
	
	@Comment("普通掉落列表")
	public ArrayList<GoodsSnap> dropItemList;
	@Comment("奖励经验")
	public int rewardExp;
	@Comment("奖励技能点")
	public int rewardSkillPoint;
	@Comment("奖励铜币")
	public int rewardMoney;

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// A receiver must decode the list before the ints. The list's byte layout is whatever
		// INetDataOutput.writeList produces.
		out.writeList(dropItemList);
		out.writeInt(rewardExp);
		out.writeInt(rewardSkillPoint);
		out.writeInt(rewardMoney);
	}

	@Override
	public int getID() {
		return ID;
	}

}
