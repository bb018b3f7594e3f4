/*
 * Reports whether a wipe-out may run, along with its result data, under ID 12889. write sends a
 * boolean flag and then the WipeOut list, and read consumes nothing.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.dungeon.data.WipeOut;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("扫荡通知")
public class WipeOutNotify extends Notify {

	public static final int ID = 12889;

	private static final long serialVersionUID = 1L;

	@Comment("能否扫荡")
	public boolean canWipeOut;
	
	@Comment(" 扫荡数据")
	public ArrayList<WipeOut> wipeOuts;

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// The flag comes before the list, so a client reads canWipeOut first and then the entries.
		// The list is written even when the flag is false.
		_out.writeBoolean(canWipeOut);
		_out.writeList(wipeOuts);
	}

	@Override
	public int getID() {
		return ID;
	}
}
