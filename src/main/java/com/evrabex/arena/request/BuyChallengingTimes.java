/*
 * Request to buy arena challenge attempts; read fills the single int type field from the input,
 * and getID returns a fixed constant for this class.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("购买挑战次数")
public class BuyChallengingTimes extends Request{
	@Comment(" 1:五元宝  2：15元宝  3：30元宝")
	public int type;
	
	@Override
	public void read(INetDataInput _in) throws IOException {
		// Reads one int; the field's own comment lists tiers 1, 2 and 3.
		type = _in.readInt();
	}
	
	@Override
	public void write(INetDataOutput _out) throws IOException {
		
	}

	@Override
	public int getID() {
		return 0x5330;
	}
	
}
