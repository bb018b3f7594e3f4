/*
 * Request message with no payload. Because read takes nothing from the input, the ID 0x110
 * returned by getID is all that distinguishes it.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("渡劫")
public class UpgradeSpiritRealm extends Request {

	private static final long	serialVersionUID	= 1L;

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x110;
	}
}
