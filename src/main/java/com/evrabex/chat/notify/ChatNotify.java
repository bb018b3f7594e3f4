/*
 * Outbound chat message with ID 13621, carrying a type code, the text and the speaker name;
 * reading does nothing.
 */
package com.evrabex.chat.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("聊天通知")
public class ChatNotify extends Notify{
	
	@Comment("聊天类型[1:队伍 2:世界 3:个人 4:公会 5:系统 6:公告]")
	public byte type;
	@Comment("聊天内容")
	public String content;
	@Comment("发言者名称")
	public String speakerName;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// Wire order is one byte type, then content, then speaker name; type uses the same codes 1
		// to 6 as ChatRequest.
		out.writeByte(type);
		out.writeUTF(content);
		out.writeUTF(speakerName);
	}
	

	@Override
	public int getID() {
		return 13621;
	}

}
