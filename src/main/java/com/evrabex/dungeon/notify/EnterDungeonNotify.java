/*
 * A notification with ID 12883 for entering a multi-player dungeon. read and write move no bytes,
 * so the message ID alone carries the meaning.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("进入多人副本通知")
public class EnterDungeonNotify extends Notify{

	/**
	 * IDs across these notify classes run from 12880 to 12889, and each one is distinct.
	 */
	public static final int ID = 12883;
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}

	@Override
	public int getID() {
		return ID;
	}
	
	

}
