/*
 * Sends a remaining count as a single short through write. read takes nothing from the input, and
 * getID returns 327 for every instance.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class RemainMagicTimesNotify extends Notify {
	
	@Comment("剩余附灵次数")
	public short remainMagicTimes;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}
	
	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeShort(remainMagicTimes);
	}
	
	@Override
	public int getID() {
		return 327;
	}
	
}
