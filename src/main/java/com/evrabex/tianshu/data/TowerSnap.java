/*
 * Outbound view of one tower: element code, id, name, cleared and total floors, gather cost or
 * status code, open level and gold gathers left.
 */
package com.evrabex.tianshu.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class TowerSnap extends NetData {

	private static final long serialVersionUID = 1L;

	/**
	 * Decodes nothing; an incoming copy keeps default field values.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The wire layout is seven ints with the name as a UTF string in third place; reordering
		// these writes breaks any reader that expects this order.
		out.writeInt(wuXingType);
		out.writeInt(towerId);
		out.writeUTF(towerName);
		out.writeInt(floor);
		out.writeInt(totalFloor);
		out.writeInt(needGold);
		out.writeInt(openLimit);
		out.writeInt(goldGatherRemainTimes);
	}

	@Override
	public int getID() {
		return 0x4362;
	}

	/**
	 * 五行类型
	 */
	@Comment("五行类型")
	public int wuXingType;
	
	/**
	 * 塔ID
	 */
	@Comment("塔ID")
	public int towerId;
	
	/**
	 * 塔名称
	 */
	@Comment("塔名称")
	public String towerName;
	
	/**
	 * 当前通关层数
	 */
	@Comment("当前通关层数")
	public int floor;
	
	/**
	 * 总层数
	 */
	@Comment("总层数")
	public int totalFloor;
	
	/**
	 * 征收需要的元宝数，0表示免费征收， -1表示当前通关塔， -2表示塔未开启，-3表示征收到顶了
	 */
	@Comment("征收需要的元宝数，0表示免费征收， -1表示当前通关塔， -2表示塔未开启，-3表示征收到顶了")
	public int needGold;
	
	/**
	 * 塔的开放等级
	 */
	@Comment("塔的开放等级")
	public int openLimit;
	
	/**
	 * 元宝收割剩余次数
	 */
	@Comment("元宝收割剩余次数")
	public int goldGatherRemainTimes;
}
