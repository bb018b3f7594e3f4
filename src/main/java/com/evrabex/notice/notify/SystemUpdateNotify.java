/*
 * Outbound system-update message, id 14129, carrying a notice id, a title and content; write sends
 * them in that order and read does nothing.
 */
package com.evrabex.notice.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("系统更新通知")
public class SystemUpdateNotify extends Notify {
	@Comment("公告ID")
	public int    notifyId;
	@Comment("系统更新标题")
	public String title;
	@Comment("系统更新内容")
	public String content;
	@Override
	public int getID() {
		return 14129;
	}
	@Override
	public void read(INetDataInput in) throws IOException {
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		// The id is written with writeInt, unlike the long ids in TNotice and NoticeRequest.
		out.writeInt(notifyId);
		out.writeUTF(title);
		out.writeUTF(content);
	}
}
