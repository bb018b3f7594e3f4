/*
 * Sends a text prompt about special power under ID 12880. The body is the single powerPrompt
 * string, written with writeUTF, and read consumes nothing.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("酒足饭饱体力提示")
public class SpecialPowerNotify extends Notify {

	public static final int ID = 12880;

	private static final long serialVersionUID = 1L;

	@Comment("酒足饭饱体力提示")
	public String powerPrompt;
	
	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// The whole payload is this one string, so a client reads exactly one UTF value after the
		// ID.
		_out.writeUTF(powerPrompt);
	}

	@Override
	public int getID() {
		return ID;
	}

}
