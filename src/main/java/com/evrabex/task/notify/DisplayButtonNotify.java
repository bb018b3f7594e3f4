/*
 * Defines a network notify that carries one button id as an int, under id 0x3453.
 */
package com.evrabex.task.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("显示功能按钮")
public class DisplayButtonNotify extends Notify {

	private static final long serialVersionUID = 1L;

	/**
	 * There is no constructor that sets buttonID, so the sender assigns this public field before
	 * writing, and it stays 0 otherwise.
	 */
	@Comment("按钮编号")
	public int buttonID;

	@Override
	public void read(INetDataInput in) throws IOException {
		buttonID = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(buttonID);
	}

	@Override
	public int getID() {
		return 0x3453;
	}
}
