/*
 * Carries the client message with ID 12801, which buys either dungeon action power or dungeon
 * tokens. read decodes one byte into type, and getID returns the fixed ID.
 */
package com.evrabex.dungeon.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 购买行动力或者副本令牌
 */
@Comment("购买行动力或者副本令牌")
public class BuyTokenOrPowerRequest extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("1:购买副本行动力，2： 购买副本令牌")
	public byte type;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// The field annotation gives 1 for action power and 2 for tokens. Any other byte value is
		// stored without a check.
		type = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final short ID = 12801;

	
}
