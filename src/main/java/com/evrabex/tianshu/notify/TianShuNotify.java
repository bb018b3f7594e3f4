/*
 * Sends the slot snapshots of one TianShu page together with the TianShu type and page number.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.tianshu.data.SlotNumSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 天书页格位通知
 */
public class TianShuNotify extends Notify {
	private static final long serialVersionUID = 1L;

	@Comment("页格位快照")
	public ArrayList<SlotNumSnap> slotNumSnap;
	@Comment("天书类型")
	public int tianShuType;
	@Comment("所在页数")
	public int page;

	@Override
	public int getID() {
		return 0x4326;
	}

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		// The list goes first and the two ints follow, so a receiver has to decode the
		// variable-length list before it can reach tianShuType and page.
		out.writeList(slotNumSnap);
		out.writeInt(tianShuType);
		out.writeInt(page);
	}

}
