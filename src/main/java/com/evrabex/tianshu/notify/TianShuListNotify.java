/*
 * Sends the list of opened TianShu snapshots as a single list, with nothing read back in.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.tianshu.data.TianShuSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.List;

@Comment("开启天书列表信息")
public class TianShuListNotify extends Notify {
	private static final long serialVersionUID = 1L;

	/**
	 * This field has no initializer, so unlike AreaNotify's list it stays null until a sender
	 * assigns it before write.
	 */
	public List<TianShuSnap> tianShuSnapList;

	@Override
	public int getID() {
		return 0x4325;
	}

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeList(tianShuSnapList);
	}

}
