/*
 * Tells the client one task's progress as two ints, taskID and currentNumber, which write and read
 * move in the same order.
 */
package com.evrabex.task.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("刷新任务进度")
public class RefreshTaskProgressNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("任务编号")
	public int taskID;

	@Comment("当前数量")
	public int currentNumber;

	/**
	 * NetDataInput.readObject and NetFrameCodec.fixedId create messages through this no-argument
	 * constructor before read fills them.
	 */
	public RefreshTaskProgressNotify() {
	}

	public RefreshTaskProgressNotify(int _taskID, int _currentNumber) {
		taskID = _taskID;
		currentNumber = _currentNumber;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		// This order must match write exactly; swapping either side swaps the two values on the
		// wire.
		taskID = in.readInt();
		currentNumber = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(taskID);
		out.writeInt(currentNumber);
	}

	@Override
	public int getID() {
		return 0x3456;
	}
}
