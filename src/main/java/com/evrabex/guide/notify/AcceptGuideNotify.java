/*
 * Tells the client to start the guide step held in index; GuideService sends it at login and when
 * a task, level or first-login trigger fires, and both read and write use a single int.
 */
package com.evrabex.guide.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 开始新的引导通知
 *
 */
@Comment("开始新的引导通知")
public class AcceptGuideNotify extends Notify{
	@Comment("开始的引导序号")
	public int index;

	public void read(INetDataInput in) throws IOException {
		index = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(index);
	}

	@Override
	public int getID() {
		return 16914;
	}
}
