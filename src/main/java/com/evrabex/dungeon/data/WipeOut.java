/*
 * Carries the result of sweeping a dungeon to the client: one CustomsPass per stage, plus totals
 * for goods, experience, money, gold, skill points and prestige. writeContent sends only those
 * public fields, in that order. The template ID and taskSchedule are not written and are reached
 * only through their accessors. readContent reads nothing.
 */
package com.evrabex.dungeon.data;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@Comment("副本扫荡")
public class WipeOut extends NetData {

	private static final long	serialVersionUID	= 1L;

	@Comment("关卡数据")
	public ArrayList<CustomsPass> customsPasses;

	@Comment("结束副本获得物品")
	public ArrayList<GoodsSnap> passItems;

	@Comment("结束副本获得经验")
	public int passExp;

	@Comment("结束副本获得铜币")
	public int passMoney;
	
	@Comment("结束副本获得元宝")
	public int passGold;

	@Comment("结束副本获得修为")
	public int passSkillPoint;

	@Comment("结束副本获得声望")
	public int passPrestige;
	// 副本模版编号
	private int dungeonTeampleID;
	
	private HashMap<Integer, Integer> taskSchedule;

	public WipeOut() {

	}

	@Override
	public int getID() {
		return 12961;
	}

	@Override
	public void readContent(INetDataInput _in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		// This write order is the format the receiver reads, so change it only together with the
		// reader.
		_out.writeList(customsPasses);
		_out.writeList(passItems);
		_out.writeInt(passExp);
		_out.writeInt(passMoney);
		_out.writeInt(passGold);
		_out.writeInt(passSkillPoint);
		_out.writeInt(passPrestige);
	}

	public int getDungeonTeampleID() {
		return dungeonTeampleID;
	}

	public void setDungeonTeampleID(int dungeonTeampleID) {
		this.dungeonTeampleID = dungeonTeampleID;
	}

	public HashMap<Integer, Integer> getTaskSchedule() {
		return taskSchedule;
	}

	public void setTaskSchedule(HashMap<Integer, Integer> taskSchedule) {
		this.taskSchedule = taskSchedule;
	}

}
