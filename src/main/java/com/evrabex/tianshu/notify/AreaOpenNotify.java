/*
 * Message with no payload: read and write carry nothing, so the event is conveyed by getID's value
 * alone.
 */
package com.evrabex.tianshu.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 当前域开门通知
 */
public class AreaOpenNotify extends Notify {

	@Override
	public int getID() {
		return 0x4322;
	}

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {

	}
}
