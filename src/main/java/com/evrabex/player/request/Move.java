/*
 * Request message with two int fields followed by two short fields. The read and write methods
 * handle them in the same order, and toString includes only the two shorts.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("请求移动此单位，移动可能是一个路径")
public class Move extends Request {

	private static final long	serialVersionUID	= 1L;
	
	public int					scene_id;
	public int					target_id;
	public short				dX;
	public short				dY;

	public Move() {
	}

	@Override
	public String toString() {
		// The printed text shows only dX and dY, so scene_id and target_id do not appear wherever
		// toString is used. For example, with dX 3 and dY -2 the text ends with 3,-2.
		String ret = new StringBuilder("SceneMoveRequest[")
				.append(dX).append(",")
				.append(dY).toString();
		return ret;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		this.scene_id = in.readInt();
		this.target_id = in.readInt();
		// The shorts are read after both ints, so the order scene_id, target_id, dX, dY must match
		// what the sender writes.
		this.dX = in.readShort();
		this.dY = in.readShort();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(scene_id);
		out.writeInt(target_id);
		out.writeShort(dX);
		out.writeShort(dY);
	}

	@Override
	public int getID() {
		return 0x101;
	}
}
