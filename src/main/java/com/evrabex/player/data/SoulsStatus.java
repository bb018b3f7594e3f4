/*
 * Network notice for one soul slot, where the index and the change type travel as two ints,
 * written and read in the same order.
 */
package com.evrabex.player.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

/**
 * 魂魄状态数据
 */
@Comment("魂魄状态数据")
public class SoulsStatus extends NetData {

	@Comment("魂魄的位置索引")
	public int index;
	/**
	 * The value is stored as given, and nothing here limits it to the three listed codes.
	 */
	@Comment("魂魄状态 1：升级 2：原来没有的位置上出现新的魂魄 3:进化")
	public int type;
	@Override
	public int getID() {
		return 386;
	}
	@Override
	public void readContent(INetDataInput in) throws IOException {
		this.index = in.readInt();
		this.type = in.readInt();
	}
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(this.index);
		out.writeInt(this.type);
	}

}
