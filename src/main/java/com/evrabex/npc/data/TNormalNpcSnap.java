/*
 * A network snapshot of a normal NPC for display. It carries the name, a body avatar string, an
 * avatar object, icon, greeting, title, the function list and an extra long value, then the base
 * snapshot fields. writeContent and readContent walk these in the same order, and any read failure
 * is rethrown unchecked.
 */
package com.evrabex.npc.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;

@Comment("普通NPC快照")
public class TNormalNpcSnap extends TUnitSnap
{

	private static final long serialVersionUID = 1L;

	@Comment("名字")
	public String npcName;

	@Comment("身体AVATAR")
	public String actorAvatarInfo;
	
	@Comment("新的变形AVATAR")
	public TAvatar avatar;

	@Comment("头像图标编号")
	public String headIconID;

	@Comment("交互问候")
	public String hello;

	@Comment("称谓，多用于标识的补充描述")
	public String title;

	@Comment("功能列表，客户端需对任务类型功能进行优先级的排序显示")
	public ArrayList<NpcFunctionInfo> functionList;

	/**
	 * Written and read as a plain long after the function list. Its meaning depends on the NPC
	 * that uses it.
	 */
	@Comment("其他附属信息，用途不定（目前只在荣耀殿堂的NPC身上使用，作为玩家编号）")
	public long otherInfo;

	public int getID()
	{
		return 24739;
	}

	@Override
	public void readContent(INetDataInput in)
	{
		try
		{
			npcName = in.readUTF();
			actorAvatarInfo = in.readUTF();
			// The avatar is read as a generic object and cast. If the stream holds anything other
			// than a TAvatar here, the ClassCastException is caught below and rethrown as a
			// RuntimeException.
			avatar = (TAvatar)in.readObject();
			headIconID = in.readUTF();
			hello = in.readUTF();
			title = in.readUTF();
			// This cast is unchecked, so element types are not verified at this point. A wrong
			// element would only fail later, when it is used as an NpcFunctionInfo.
			functionList = (ArrayList<NpcFunctionInfo>) in.readList();
			otherInfo = in.readLong();
			// The base fields are read last, matching the super.writeContent call at the end of
			// writeContent.
			super.readContent(in);
		}
		catch (Exception e)
		{
			// Read errors are printed and passed on to the caller as unchecked exceptions.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException
	{
		out.writeUTF(npcName);
		out.writeUTF(actorAvatarInfo);
		out.writeObject(avatar);
		out.writeUTF(headIconID);
		out.writeUTF(hello);
		out.writeUTF(title);
		out.writeList(functionList);
		out.writeLong(otherInfo);
		super.writeContent(out);
	}

}
