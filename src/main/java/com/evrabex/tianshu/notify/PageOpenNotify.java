/*
 * Announces an opened page for a TianShu type. Both values are set by the two-argument constructor
 * or left at zero by the empty one.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("页开启通知")
public class PageOpenNotify extends Notify {
	private static final long serialVersionUID = 1L;

	public int page;
	public int tianShuType;

	@Override
	public int getID() {
		return 0x4324;
	}

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * The page goes out before tianShuType, matching the field order.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(page);
		out.writeInt(tianShuType);
	}

	public PageOpenNotify() {
	}

	public PageOpenNotify(int _page, int _tianShuType) {
		this.page = _page;
		this.tianShuType = _tianShuType;
	}

}
