/*
 * Money-tree state message 0x5455: ten fields, the tree name as a UTF string followed by nine
 * ints, are written and read in the same fixed order, and toPrint renders most of them as one
 * underscore-separated line.
 */
package com.evrabex.activity.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class MoneyTreeNotify extends Notify {

	@Override
	public int getID() {
		return 0x5455;
	}

	private static final long serialVersionUID = 4034902566798980617L;

	@Comment("摇钱树名称")
	public String treeName;
	@Comment("摇钱树等级")
	public int treeLevel;
	@Comment("摇钱树当前经验值")
	public int treeExp;
	@Comment("点击后预期获得的铜币")
	public int expectIncomeMoney;
	@Comment("获得的铜币")
	public int incomeMoney;
	@Comment("获得的摇钱树经验")
	public int incomeTreeExp;
	@Comment("剩余摇动次数")
	public int surplusTimes;
	@Comment("摇动时需要消耗的元宝")
	public int needGold;
	@Comment("摇钱树升级经验值")
	public int needLevelUpExp;
	@Comment("免费摇钱次数")
	public int freeUseTimes;

	/**
	 * The field order here must match write exactly; swapping two reads on one side would put
	 * every following int into the wrong field.
	 */
	@Override
	public void read(INetDataInput in) throws IOException {
		treeName = in.readUTF();
		treeLevel = in.readInt();
		treeExp = in.readInt();
		expectIncomeMoney = in.readInt();
		incomeMoney = in.readInt();
		incomeTreeExp = in.readInt();
		surplusTimes = in.readInt();
		needGold = in.readInt();
		needLevelUpExp = in.readInt();
		freeUseTimes = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(treeName);
		out.writeInt(treeLevel);
		out.writeInt(treeExp);
		out.writeInt(expectIncomeMoney);
		out.writeInt(incomeMoney);
		out.writeInt(incomeTreeExp);
		out.writeInt(surplusTimes);
		out.writeInt(needGold);
		out.writeInt(needLevelUpExp);
		out.writeInt(freeUseTimes);
	}

	/**
	 * Joins eight fields with underscores into one string; needLevelUpExp and freeUseTimes are
	 * left out.
	 */
	public String toPrint() {
		return "摇钱树名称:" + treeName + "_摇钱树等级:" + treeLevel + "_摇钱树经验值:" + treeExp
				+ "_收入铜币:" + incomeMoney + "_收入经验:" + incomeTreeExp
				+ "_下次需要的元宝:" + needGold + "_下次收入的元宝:" + expectIncomeMoney
				+ "_剩余次数:" + surplusTimes;

	}
}
