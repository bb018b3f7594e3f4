/*
 * Carries one player's ID, name, sex, level and occupation as a network record with ID 13664, and
 * only the write direction puts fields on the wire.
 */
package com.evrabex.chat.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

public class ChatPlayerSnap extends NetData {
	
	@Comment("玩家ID")
	public long playerID;
	@Comment("玩家名称")
	public String playerName;
	@Comment("玩家性别")
	public String sex;
	@Comment("玩家等级")
	public int playerLevel;
	@Comment("玩家职业")
	public String occupation;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// A receiver must decode in this order: long ID, name, sex, int level, occupation.
		out.writeLong(playerID);
		out.writeUTF(playerName);
		out.writeUTF(sex);
		out.writeInt(playerLevel);
		out.writeUTF(occupation);
	}
	
	@Override
	public int getID() {
		return 13664;
	}

}
