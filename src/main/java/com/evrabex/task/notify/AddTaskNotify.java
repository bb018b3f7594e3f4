/*
 * Defines a network notify that carries one ExistsTaskInfo under id 0x3451. write sends the task
 * as a single object, and read restores it with a cast, so the two must stay mirrored.
 */
package com.evrabex.task.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.task.data.ExistsTaskInfo;
import com.evrabex.task.data.TaskFixedInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("新增任务")
public class AddTaskNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("任务信息")
	public ExistsTaskInfo task;

	public AddTaskNotify() {
	}

	/**
	 * Builds the task info from the fixed task data and its current count. The no-argument
	 * constructor leaves task null until read fills it.
	 */
	public AddTaskNotify(TaskFixedInfo _fixedInfo, int _currentNumber) {
		task = new ExistsTaskInfo(_fixedInfo, _currentNumber);
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		// The cast fails if the object read back is not an ExistsTaskInfo.
		task = (ExistsTaskInfo) in.readObject();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeObject(task);
	}

	@Override
	public int getID() {
		return 0x3451;
	}
}
