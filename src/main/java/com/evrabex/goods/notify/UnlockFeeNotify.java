/*
 * Carries a single gold amount as an int, which read and write handle symmetrically under message
 * ID 0x3160.
 */
package com.evrabex.goods.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class UnlockFeeNotify extends Notify {

	public int gold;

	@Override
	public int getID() {
		return 0x3160;
	}

	@Override
	public void read(INetDataInput di) throws IOException {
		// This must take the same single int that write emits. Adding a field to one method needs
		// the matching change in the other.
		gold = di.readInt();
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		oi.writeInt(gold);
	}

}
