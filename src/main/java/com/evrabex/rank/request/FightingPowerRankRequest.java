/*
 * Request with no payload: read and write do nothing. Its ID 33026 is what
 * FightingPowerRankHandler is bound to answer.
 */
package com.evrabex.rank.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("战斗力排行请求")
public class FightingPowerRankRequest extends Request{

	@Override
	public void read(INetDataInput buf) throws IOException {	
	}

	@Override
	public void write(INetDataOutput buf) throws IOException {	
	}

	@Override
	public int getID() {
		return 33026;
	}

}
