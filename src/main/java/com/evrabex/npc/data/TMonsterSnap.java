/*
 * A network snapshot of a monster for display: name, title, level, fighting power and an avatar
 * string, followed by the base snapshot fields. Read and write follow the same order, with this
 * class's fields first and then the superclass's.
 */
package com.evrabex.npc.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("怪物快照")
public class TMonsterSnap extends TUnitSnap
{

	private static final long serialVersionUID = 1L;

	public String monsterName;

	@Comment("称谓，多用于标识的补充描述")
	public String title;

	@Comment("等级")
	public int level;

	@Comment("战斗力")
	public int abilityToFight;

	@Comment("AVATAR")
	public String actorAvatarInfo;

	public int getID()
	{
		// Fixed message type identifier, the same for every instance.
		return 24738;
	}

	@Override
	public void readContent(INetDataInput in)
	{
		try
		{
			monsterName = in.readUTF();
			title = in.readUTF();
			level = in.readInt();
			abilityToFight = in.readInt();
			actorAvatarInfo = in.readUTF();
			// The base fields come after this class's own, matching writeContent. Moving either
			// call would desynchronize the stream.
			super.readContent(in);
		}
		catch (Exception e)
		{
			// Read errors are printed and rethrown so a partially read snapshot is not used.
			e.printStackTrace();
			// Every read failure, including one in the base fields, surfaces as an unchecked
			// RuntimeException that wraps the cause.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException
	{
		out.writeUTF(monsterName);
		out.writeUTF(title);
		out.writeInt(level);
		out.writeInt(abilityToFight);
		out.writeUTF(actorAvatarInfo);
		super.writeContent(out);
	}

}
