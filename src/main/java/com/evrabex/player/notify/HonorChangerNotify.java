/*
 * Reports a change in honor as a signed delta plus the new balance, written as two ints under ID
 * 321.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("功勋变化通知")
public class HonorChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("功勋变化值（会为负数）")
	public int honor;

	@Comment("功勋余额")
	public int honorBalance;

	public HonorChangerNotify() {
	}

	public HonorChangerNotify(int _honor, int _honorBalance) {
		honor = _honor;
		honorBalance = _honorBalance;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// The delta is sent as is, so spending 30 out of 100 goes out as -30 then 70.
		out.writeInt(honor);
		out.writeInt(honorBalance);
	}

	@Override
	public int getID() {
		return 321;
	}
}
