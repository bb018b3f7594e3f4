/*
 * A request naming a target scene, a transmit point and the sender's current position. read takes
 * one int followed by three shorts in field order. write adds nothing to the output, and getID
 * returns a fixed ID.
 */
package com.evrabex.scene.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 切换场景
 */
@Comment("切换场景")
public class SwitchScene extends Request{
	
	private static final long serialVersionUID = 1L;

	@Comment("目标场景编号")
	public int targetSceneID;
	
	@Comment("传送点编号")
	public short transmitPointID;
	
	@Comment("当前位置X坐标")
	public short currentX;
	
	@Comment("当前位置Y坐")
	public short currentY;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// Order matters: the ID comes first as an int, then the transmit point ID and the X and Y
		// coordinates as shorts.
		this.targetSceneID = in.readInt();
		this.transmitPointID = in.readShort();
		this.currentX = in.readShort();
		this.currentY = in.readShort();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
	
	@Override
	public int getID() {
		return 65281;
	}

}
