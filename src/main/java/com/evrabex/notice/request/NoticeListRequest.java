/*
 * Inbound request for the notice-board list, id 14082. It carries no fields, so read and write
 * handle no data and only its arrival and session matter.
 */
package com.evrabex.notice.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("公告板公告列表请求")
public class NoticeListRequest extends Request {
	public int getID() {
		return 14082;
	}
	@Override
	public void read(INetDataInput in) throws IOException {	
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
