/*
 * Tells the client the updated number of challenge attempts as a single int.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("挑战次数发生变化协议")
public class ChallengingTimesChangerNotify extends Notify {

	@Comment("更新后的挑战次数")
	public int challengingTimes;

	/**
	 * read takes nothing from the input, so only write puts challengingTimes onto the wire.
	 */
	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(challengingTimes);
	}

	public static final int ID = 21308;

	@Override
	public int getID() {
		return ID;
	}

}
