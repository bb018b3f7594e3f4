/*
 * Reports a tower id and a passed floor count. The two-argument constructor fills both, while the
 * no-argument one leaves them at zero.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 通关层数通知
 */
public class FloorPassNotify extends Notify {

	@Comment("塔ID")
	public int towerId;
	@Comment("通关层数")
	public int passFloor;

	public FloorPassNotify() {
	}

	public FloorPassNotify(int _towerId, int _passFloor) {
		this.towerId = _towerId;
		this.passFloor = _passFloor;
	}

	@Override
	public int getID() {
		return 0x4329;
	}

	public void read(INetDataInput in) throws IOException {
	}

	/**
	 * towerId followed by passFloor is the wire layout, so swapping these lines changes what the
	 * receiver decodes.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(towerId);
		out.writeInt(passFloor);
	}

}
