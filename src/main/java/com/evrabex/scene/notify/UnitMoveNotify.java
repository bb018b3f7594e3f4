/*
 * Reports the positions of moving units in one scene using three parallel arrays, where index k of
 * each array describes the same unit.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("服务器端通知客户端有东西在移动，如果场景中有单位移动,则传回该消息")
public class UnitMoveNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	public int scene_id;
	public int[] objects_id;
	public short[] objects_x;
	public short[] objects_y;
	
	public UnitMoveNotify() {}
	
	/**
	 * All three arrays get length _size, and the caller fills each slot. Coordinates must be cast
	 * to short, so they must lie between -32768 and 32767.
	 */
	public UnitMoveNotify(int scene_id,int _size) {
		this.scene_id = scene_id;
		objects_id = new int[_size];
		objects_x = new short[_size];
		objects_y = new short[_size];
	}

	public void read(INetDataInput input) throws IOException {
		
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(scene_id);
		out.writeIntArray(objects_id);
		out.writeShortArray(objects_x);
		out.writeShortArray(objects_y);
	}
	

	@Override
	public int getID() {
		return 65366;
	}

}
