/*
 * Empty request 0x5403, handled by ShakeMoneyTree, which shakes the money tree for the session's
 * player; no payload is exchanged.
 */
package com.evrabex.activity.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class MoneyTreeRequest extends Request {

	@Override
	public int getID() {
		return 0x5403;
	}

	private static final long serialVersionUID = -6693805103991600855L;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

}
