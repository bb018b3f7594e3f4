/*
 * Carries the client message with ID 12804, which asks the main city for the personal or elite
 * dungeon list.
 */
package com.evrabex.dungeon.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 通过主城市获取个人或者精英副本
 */
@Comment("通过主城市获取个人或者精英副本")
public class LoadDungeonRequest extends Request {

	private static final long serialVersionUID = 1L;

	public byte type;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// The type byte selects personal or elite dungeons. It is read as-is with no check.
		type = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final short ID = 12804;

	
}
