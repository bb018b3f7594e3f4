/*
 * Carries the ExistsTaskInfo entries for tasks already held; the body is one counted list, written
 * by writeList and read back element by element with readObject.
 */
package com.evrabex.task.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.task.data.ExistsTaskInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("已接任务列表")
public class ReceivedTaskListNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("已接任务")
	public ArrayList<ExistsTaskInfo> taskList = new ArrayList<ExistsTaskInfo>();

	@Override
	public void read(INetDataInput in) throws IOException {
		// If null was written, the count is -1 and taskList becomes null, not empty.
		taskList = in.readList();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeList(taskList);
	}

	@Override
	public int getID() {
		return 0x3455;
	}
}
