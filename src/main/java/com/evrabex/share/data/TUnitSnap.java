/*
 * Holds a unit's ID and its x, y position and moves them as three ints in the order ID, x, y.
 * readContent and writeContent must keep that order.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;
import com.elvenia.net.io.IData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public abstract class TUnitSnap extends IData {
	
	private static final long serialVersionUID = 1L;

	@Comment("单位编号")
	public int unitID;
	
	@Comment("X坐标")
	public int x;
	
	@Comment("Y坐标")
	public int y;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		unitID = in.readInt();
		x = in.readInt();
		y = in.readInt();
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(unitID);
		out.writeInt(x);
		out.writeInt(y);
	}
}
