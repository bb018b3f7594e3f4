/*
 * Holds the TaskFixedInfo entries a client is told it can accept; add appends entries, and read
 * and write move the whole list as one counted list of typed objects.
 */
package com.evrabex.task.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.task.data.TaskFixedInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("可接任务列表")
public class ReceivableTaskListNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("可接任务")
	public ArrayList<TaskFixedInfo> taskList = new ArrayList<TaskFixedInfo>();

	public void add(TaskFixedInfo _info) {
		taskList.add(_info);
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		// This replaces the list with what readList returns, so taskList is null after reading
		// when null was written.
		taskList = in.readList();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeList(taskList);
	}

	@Override
	public int getID() {
		// NetFrameCodec writes this as the frame's type id and uses it to rebuild the class on
		// decode.
		return 0x3454;
	}
}
