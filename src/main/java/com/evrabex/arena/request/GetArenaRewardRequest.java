/*
 * Reward request with no fields and no comment; both serialization methods are empty, so only
 * getID sets it apart.
 */
package com.evrabex.arena.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class GetArenaRewardRequest extends Request{

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		
	}

	@Override
	public int getID() {
		return 0x5335;
	}

}
