/*
 * A network message describing one NPC function: an identifier, a UI type code, a description and
 * a task status byte. Both directions use the same fixed field order.
 */
package com.evrabex.npc.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("NPC功能信息")
public class NpcFunctionInfo extends NetData
{

	private static final long serialVersionUID = 1L;

	@Comment("功能编号，用于客户端与服务器端的功能识别")
	public int id;

	@Comment("功能类型，用于客户端绘制交互UI，1:商店/2:发布任务/3:提交任务/4:完善账号")
	public int type;

	@Comment("功能描述")
	public String desc;

	@Comment("功能状态，主要用于识别可提交'任务'的状态（已完成或已接但未完成），定义在NpcFunctionStatusAboutTask中")
	public byte status;

	/**
	 * Fixed message type identifier, shared by every instance and unrelated to the id field.
	 */
	public int getID()
	{
		return 24737;
	}

	@Override
	public void readContent(INetDataInput in) throws IOException
	{
		// The read order must match writeContent exactly, or values would land in the wrong
		// fields.
		id = in.readInt();
		type = in.readInt();
		desc = in.readUTF();
		status = in.readByte();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException
	{
		out.writeInt(id);
		out.writeInt(type);
		out.writeUTF(desc);
		out.writeByte(status);
	}

}
