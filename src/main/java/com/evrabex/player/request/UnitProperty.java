/*
 * Request message with a single long field, spiritId, which read takes from the input.
 */
package com.evrabex.player.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class UnitProperty extends Request {

	public long spiritId;
	@Override
	public void read(INetDataInput in) throws IOException {
		spiritId = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		// Returns 0x111, a constant distinct from every other request ID in these classes.
		return 0x111;
	}
}
