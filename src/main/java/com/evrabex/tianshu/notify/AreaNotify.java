/*
 * Sends one area's id followed by the TowerSnap list for its towers; only the write side has a
 * body.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.tianshu.data.TowerSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

public class AreaNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	@Comment("域ID")
	public int areaId;
	@Comment("域中的塔快照列表")
	public ArrayList<TowerSnap> areaSnapList = new ArrayList<TowerSnap>();

	@Override
	public int getID() {
		return 0x4321;
	}

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(areaId);
		out.writeList(areaSnapList);
	}
}
