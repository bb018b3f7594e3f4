/*
 * Sends an NPC's new avatar to clients with message ID 24658; write emits unit ID, name, avatar
 * object and an extra long in that order, and read does nothing.
 */
package com.evrabex.npc.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.TAvatar;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class NpcAvatarRefreshNotify extends Notify {

	@Comment("单位编号")
	public int unitID;

	@Comment("名字")
	public String npcName;

	@Comment("新的变形AVATAR")
	public TAvatar avatar;

	@Comment("其他附属信息，用途不定（目前只在荣耀殿堂的NPC身上使用，作为玩家编号）")
	public long otherInfo;

	private static final long serialVersionUID = 1L;

	@Override
	public int getID() {
		return 24658;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	/**
	 * The receiver must read these four fields in the same order, so reordering or adding one
	 * changes the wire format.
	 */
	@Override
	public void write(INetDataOutput out) throws IOException {

		out.writeInt(unitID);
		out.writeUTF(npcName);
		out.writeObject(avatar);
		out.writeLong(otherInfo);
	}
}
