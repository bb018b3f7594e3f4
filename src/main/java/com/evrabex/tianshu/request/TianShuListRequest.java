/*
 * Empty-bodied request message: read and write move no bytes, so only the id returned by getID
 * distinguishes it.
 */
package com.evrabex.tianshu.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class TianShuListRequest extends Request {
	public TianShuListRequest() {}

	@Override
	public int getID() {
		return 17156;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
