/*
 * Inbound request for one notice, id 14081; read takes a single long notice id, which
 * NoticeHandler checks and passes to NoticeService.
 */
package com.evrabex.notice.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("单条公告内容请求")
public class NoticeRequest extends Request {
	@Comment("公告编号")
	public long notifyId;
	@Override
	public int getID() {
		return 14081;
	}
	@Override
	public void read(INetDataInput in) throws IOException {
		// A value of 0 here makes NoticeHandler send nothing.
		notifyId = in.readLong();
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}

}
