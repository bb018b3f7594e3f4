/*
 * Outbound snapshot of one book slot: its fight property name and value, the cost to light it, its
 * light state and its slot number.
 */
package com.evrabex.tianshu.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("格位中间快照")
public class SlotNumSnap extends NetData {

	/**
	 * Reads nothing, so a received message of this type keeps every field at its default.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// This write order is the wire layout; a reader must take one string, then four ints, in
		// the same sequence.
		out.writeUTF(fightProperty);
		out.writeInt(fightPropertyValue);
		out.writeInt(consumeValue);
		out.writeInt(isLight);
		out.writeInt(slotNum);
	}


	@Override
	public int getID() {
		return 0x4360;
	}
	private static final long serialVersionUID = 1L;

	/**
	 * 战斗属性
	 */
	@Comment("战斗属性")
	public String fightProperty;
	
	/**
	 * 战斗属性值
	 */
	@Comment("战斗属性值")
	public int fightPropertyValue;
	
	/**
	 * 消耗的遁值
	 */
	@Comment("消耗的遁值")
	public int consumeValue;

	/**
	 * 是否点亮 0:未点亮  1:已点亮 2:可点亮？
	 */
	@Comment("是否点亮 0:未点亮 1:已点亮 2:可点亮？")
	public int isLight;
	
	/**
	 * 页格位
	 */
	@Comment("页格位")
	public int slotNum;
}
