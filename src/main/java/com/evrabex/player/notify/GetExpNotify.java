/*
 * Sends gained experience as a single int under ID 319; the constructor just stores the amount.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("获得经验通知")
public class GetExpNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("获得的经验值，客户端累计到当前经验，改变数值和经验条比例")
	public int exp;

	public GetExpNotify() {

	}

	public GetExpNotify(int _exp) {
		exp = _exp;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// Only the gain is written, never the new total, so a gain of 50 is sent as 50 whatever
		// the player's current exp is.
		out.writeInt(exp);
	}

	@Override
	public int getID() {
		return 319;
	}
}
