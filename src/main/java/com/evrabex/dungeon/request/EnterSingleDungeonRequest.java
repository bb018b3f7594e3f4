/*
 * Carries the client message with ID 12803, which enters a single-player dungeon by its number.
 * The number is encoded and decoded as one int.
 */
package com.evrabex.dungeon.request;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 进入单人副本
 */
public class EnterSingleDungeonRequest extends Request {

	private static final long serialVersionUID = 1L;

	public int dungeonID;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// write sends the same int, so one instance survives a write followed by a read unchanged.
		dungeonID = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(dungeonID);
	}

	@Override
	public int getID() {
		return ID;
	}

	public static final short ID = 12803;

	
}
