/*
 * A response with message ID 24661 and no body, since readContent and writeContent are both empty.
 */
package com.evrabex.npc.response;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

public class FollowResponse extends Response {
	
	private static final long serialVersionUID = 1L;

	@Override
	public void readContent(INetDataInput in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		
	}

	@Override
	public int getID() {
		return 24661;
	}

}
