/*
 * Gather-reward message with no body: read and write transfer nothing, so only its message ID
 * reaches the other side.
 */
package com.evrabex.tianshu.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 采集奖励通知
 * 
 */
public class GatherPrizeNotify extends Notify {

	@Override
	public int getID() {
		return 0x4330;
	}

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {

	}

}
