/*
 * Holds one notice's data and serializes it as outbound message 14176. The write order is
 * notifyId, targetType, title, content, beginTime, endTime, scrollInterval, so the receiving side
 * has to decode the fields in that same order.
 */
package com.evrabex.notice.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class TNotice extends Notify {

	@Comment("公告标识")
	public long notifyId;
	@Comment("目标类型")
	public byte targetType;
	@Comment("公告标题")
	public String title;
	@Comment("公告内容")
	public String content;
	@Comment("公告生效时间")
	public String beginTime;
	@Comment("公告结束时间")
	public String endTime;
	@Comment("滚动的时间间隔")
	public long scrollInterval;
	/**
	 * Builds a new TNotice with every field assigned from this one. The strings are shared
	 * references, but reassigning a field here later does not change the copy.
	 */
	public TNotice copySnap(){
		TNotice n = new TNotice();
		n.notifyId = notifyId;
		n.beginTime = beginTime;
		n.content = content;
		n.endTime = endTime;
		n.targetType = targetType;
		n.scrollInterval = scrollInterval;
		n.title = title;
		return n;
	}
	
	@Override
	public int getID() {
		return 14176;
	}
	@Override
	public void read(INetDataInput in) throws IOException {
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		
		// The four string fields go out through writeUTF between the long and byte fields.
		out.writeLong(notifyId);
		out.writeByte(targetType);
		out.writeUTF(title);
		out.writeUTF(content);
		out.writeUTF(beginTime);
		out.writeUTF(endTime);
		out.writeLong(scrollInterval);
		
	}
	
}
