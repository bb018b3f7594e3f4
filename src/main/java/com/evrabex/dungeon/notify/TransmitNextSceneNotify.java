/*
 * Tells the client, with ID 12888, how many seconds remain before it is moved to the next map
 * after a scene is cleared. The body is that single int.
 */
package com.evrabex.dungeon.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("副本打完一个场景后切换到下场景通知")
public class TransmitNextSceneNotify extends Notify{

	public static final int ID = 12888;
	
	private static final long serialVersionUID = 1L;
	
	@Comment("剩余多少秒被传送到下一张地图")
	public int time;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// time is in seconds per its annotation. For example, a value of 5 tells the client the
		// move happens five seconds later.
		out.writeInt(time);
	}

	@Override
	public int getID() {
		return ID;
	}

}
