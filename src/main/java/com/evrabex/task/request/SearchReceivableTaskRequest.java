/*
 * Asks for the list of tasks that can be accepted; the frame's type id carries the whole request.
 */
package com.evrabex.task.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("查询可接任务")
public class SearchReceivableTaskRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * The body is empty, so read and write move no bytes and the frame holds only length, type id
	 * and token.
	 */
	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x3402;
	}
}
