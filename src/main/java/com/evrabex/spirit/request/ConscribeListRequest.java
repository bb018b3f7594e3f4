/*
 * Request with an empty body: read consumes nothing, write emits nothing, and getID returns its
 * message identifier.
 */
package com.evrabex.spirit.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class ConscribeListRequest extends Request {
	
	@Override
	public void read(INetDataInput in) throws IOException {
	}
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}
	
	@Override
	public int getID() {
		return 8595;
	}
}
