/*
 * Names the TianShu type for an open event. The type is set through the one-argument constructor
 * and defaults to zero with the empty one, and getID gives the message ID.
 */
package com.evrabex.tianshu.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 天书开门通知
 */
public class TianShuOpenNotify extends Notify {

	public int tianShuType;

	public TianShuOpenNotify() {
	}

	public TianShuOpenNotify(int _tianShuType) {
		this.tianShuType = _tianShuType;
	}

	@Override
	public int getID() {
		return 0x4332;
	}

	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
	}
}
