/*
 * Request message with no payload: read and write touch no bytes, so the id from getID is all that
 * identifies it.
 */
package com.evrabex.tianshu.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 层挑战请求
 * 
 */
public class FloorChallengeRequest extends Request {
	public FloorChallengeRequest() {}

	@Override
	public int getID() {
		return 17154;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
