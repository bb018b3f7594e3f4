/*
 * Outbound summary of one book: its element code, total pages and currently open page.
 */
package com.evrabex.tianshu.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("天书数据快照")
public class TianShuSnap extends NetData {

	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Written as three ints in this order; a reader must decode them in the same order.
		out.writeInt(wuXingType);
		out.writeInt(totalPage);
		out.writeInt(openPage);
	}

	@Override
	public int getID() {
		// ID 0x4361 lies between the slot snapshot's 0x4360 and the tower snapshot's 0x4362, and
		// must stay distinct from them.
		return 0x4361;
	}

	/**
	 * 五行类型
	 */
	@Comment("五行类型")
	public int wuXingType;
	/**
	 * 总页数
	 */
	@Comment("总页数")
	public int totalPage;
	
	/**
	 * 当前开启页
	 */
	@Comment("当前开启页")
	public int openPage;
}
