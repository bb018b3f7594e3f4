/*
 * Message with ID 65444 giving the destination of a moving unit as an int ID plus two short
 * coordinates.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class MovePoint extends NetData{

	private static final long serialVersionUID = 1L;
	
	public MovePoint() {
	}
	
	public MovePoint(int _unitID, double _x, double _y) {
		unitID = _unitID;
		// Casting a double to short drops the fraction and wraps large values: 12.9 becomes 12,
		// -3.7 becomes -3, and 40000.0 becomes -25536.
		x = (short) _x;
		y = (short) _y;
	}
	
	@Comment("移动单位编号")
	public int unitID;
	
	@Comment("目的地X坐标")
	public short x;
	
	@Comment("目的地Y坐标")
	public short y;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		
	}
	
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Sent in this order: unit ID, then x, then y.
		out.writeInt(unitID);
		out.writeShort(x);
		out.writeShort(y);
	}
	
	@Override
	public int getID() {
		return 65444;
	}
}
