/*
 * Tells the client to drop one task; the body is a single int task id.
 */
package com.evrabex.task.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("移除任务")
public class RemoveTaskNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("任务编号")
	public int taskID;

	/**
	 * NetFrameCodec.fixedId needs a public no-argument constructor, or the class is left out of
	 * the type registry.
	 */
	public RemoveTaskNotify() {
	}

	public RemoveTaskNotify(int _taskID) {
		taskID = _taskID;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		taskID = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(taskID);
	}

	@Override
	public int getID() {
		return 0x3457;
	}
}
