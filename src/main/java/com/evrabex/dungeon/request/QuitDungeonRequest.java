/*
 * Carries the client message with ID 12805, which leaves a dungeon. read and write both encode
 * type as a four-byte int.
 */
package com.evrabex.dungeon.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 退出副本
 */
@Comment("退出副本")
public class QuitDungeonRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Per the annotation, 1 means leaving after clearing the dungeon and 2 means leaving after
	 * losing a fight in the scene.
	 */
	@Comment("1 通关退出副本 2 在场景中打不过退出副本 ")
	public int type;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		type = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(type);
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final short ID = 12805;

	
}
