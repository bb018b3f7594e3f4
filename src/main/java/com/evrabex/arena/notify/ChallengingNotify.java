/*
 * Signals a successful challenge with no payload. read and write move no bytes, so the ID returned
 * by getID is the whole message.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("发起挑战，挑战成功回馈")
public class ChallengingNotify extends Notify {

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {

	}



	public static final int ID = 21307;

	@Override
	public int getID() {
		return ID;
	}

}
