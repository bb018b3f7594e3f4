/*
 * Asks for a path toward the task named by the single int in the body; the token is set from the
 * frame on decode.
 */
package com.evrabex.task.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("任务寻路")
public class TaskSearchPathRequest extends Request {

	private static final long serialVersionUID = 1L;

	@Comment("任务编号")
	public int taskID;

	@Override
	public void read(INetDataInput in) throws IOException {
		// The int is read in the same place that write puts it.
		taskID = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(taskID);
	}

	@Override
	public int getID() {
		return 0x3403;
	}
}
