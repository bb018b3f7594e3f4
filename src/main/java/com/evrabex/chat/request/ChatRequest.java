/*
 * Inbound chat request with ID 13570 holding a type code, text, and receiver and speaker IDs and
 * names. read and write use the same field order, so a request written here reads back intact.
 * ChatHandler overwrites the speaker fields from the session before queuing it on ChatService.
 */
package com.evrabex.chat.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("聊天请求")
public class ChatRequest extends Request {

	// =========================================聊天数据类型===================================================
	/**
	 * 队伍
	 */
	@Comment("队伍")
	public static final byte TYPE_OF_TEAM = 1;
	/**
	 * 世界
	 */
	@Comment("世界")
	public static final byte TYPE_OF_WORLD = 2;
	/**
	 * 个人
	 */
	@Comment("个人")
	public static final byte TYPE_OF_PERSIONAL = 3;
	/**
	 * 仙盟
	 */
	@Comment("仙盟")
	public static final byte TYPE_OF_GUILD = 4;
	/**
	 * 系统
	 */
	@Comment("系统")
	public static final byte TYPE_OF_SYSTEM = 5;
	/**
	 * 公告
	 */
	@Comment("公告")
	public static final byte TYPE_OF_NOTIFY = 6;

	/**
	 * Holds one of the TYPE_OF constants above, 1 to 6; nothing in this class rejects other byte
	 * values.
	 */
	@Comment("聊天类型[1:队伍 2:世界 3:个人 4:公会 5:系统 6:公告]")
	public byte type;
	@Comment("聊天内容")
	public String content;
	@Comment("接收者ID")
	public long receiverID;
	/**
	 * Sent by the client but replaced by ChatHandler with the session player's ID, as is
	 * speakerName.
	 */
	@Comment("发言者ID")
	public long speakerID;
	@Comment(" 接收者名称")
	public String receiverName;
	@Comment("发言者名称")
	public String speakerName;

	@Override
	public void read(INetDataInput in) throws IOException {
		// Fields arrive as byte, UTF, long, long, UTF, UTF; the client must send exactly this
		// layout or every later field misreads.
		type = in.readByte();
		content = in.readUTF();
		receiverID = in.readLong();
		speakerID = in.readLong();
		receiverName = in.readUTF();
		speakerName = in.readUTF();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeByte(type);
		out.writeUTF(content);
		out.writeLong(receiverID);
		out.writeLong(speakerID);
		out.writeUTF(receiverName);
		out.writeUTF(speakerName);
	}

	@Override
	public int getID() {
		return 13570;
	}

}
