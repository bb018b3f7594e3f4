/*
 * Notify carrying a completed guide index as one int under message ID 16915.
 */
package com.evrabex.guide.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 提交完成新手任务状态通知 
 *
 */
@Comment("完成任务序号")
public class CompleteGuideNotify extends Notify{
	@Comment("完成任务序号")
	public int index;

	/**
	 * Reads nothing, unlike write, so a decoded notify keeps index at 0.
	 */
	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(index);
	}

	@Override
	public int getID() {
		return 16915;
	}

}
