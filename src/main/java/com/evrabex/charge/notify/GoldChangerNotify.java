/*
 * Message reporting a gold change together with the resulting balance; the two-argument
 * constructor fills both fields and write sends them as two ints.
 */
package com.evrabex.charge.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 元宝充值通知
 * 
 */
public class GoldChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("元宝变化值（会为负数）")
	public int gold;

	@Comment("元宝余额")
	public int goldBalance;

	public GoldChangerNotify() {
		super();
	}

	public GoldChangerNotify(int _gold, int _goldBalance) {
		super();
		gold = _gold;
		goldBalance = _goldBalance;
	}

	@Override
	public void read(INetDataInput input) throws IOException {

	}

	@Override
	public void write(INetDataOutput output) throws IOException {
		// The change is written first, then the balance; the change may be negative, so a reader
		// must treat it as a signed int.
		output.writeInt(gold);
		output.writeInt(goldBalance);
	}

	public int getID() {
		return 34130;
	}

}
