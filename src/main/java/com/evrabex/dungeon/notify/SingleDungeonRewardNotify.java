/*
 * Carries the rewards for clearing a single-player dungeon, under ID 12887. Unlike the other
 * reward notifies, write puts three ints before the list: exp, skill points and money. Then come
 * the appraisal string, the goods list, and three more ints for pet exp, spirit exp and gold.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("单人副本通关奖励")
public class SingleDungeonRewardNotify extends Notify {
	
	public static final int ID = 12887;
	
	private static final long serialVersionUID = 1L;
	
	@Comment("经验")
	public int exp;
	
	@Comment("修为")
	public int skillPoint;
	
	@Comment("铜币")
	public int money;
	
	/**
	 * The text grade of the clear, sent in the middle of the message between money and the goods
	 * list.
	 */
	@Comment("评价")
	public String appraise;
	
	@Comment("物品奖励")
	public ArrayList<GoodsSnap> list;
	
	@Comment("宠物经验")
	public int petExp;
	
	@Comment("元神经验")
	public int spiritExp;
	
	@Comment(" 人物元宝")
	public int personGold;
	

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(exp);
		out.writeInt(skillPoint);
		out.writeInt(money);
		out.writeUTF(appraise);
		out.writeList(list);
		out.writeInt(petExp);
		out.writeInt(spiritExp);
		out.writeInt(personGold);
	}

	@Override
	public int getID() {
		return ID;
	}

}
