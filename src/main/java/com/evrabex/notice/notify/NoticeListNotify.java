/*
 * Outbound notice-board list message, id 14128, holding an array of notice ids and an array of
 * titles; read does nothing.
 */
package com.evrabex.notice.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("公告板公告列表通知")
public class NoticeListNotify extends Notify {
	@Comment("公告通知ID数组")
	public long[] notifyIdArr;
	@Comment("公告标题数组")
	public String[] titleArr;
	@Override
	public int getID() {
		return 14128;
	}
	@Override
	public void read(INetDataInput in) throws IOException {
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		// The id array is written before the title array, so a reader takes them in that order.
		out.writeLongArray(notifyIdArr);
		out.writeUTFArray(titleArr);
	}
}
