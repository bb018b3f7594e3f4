/*
 * Network message with ID 21377 that carries a player's arena summary: ID, rank, win streak,
 * remaining challenges, sex, name, occupation and level. readContent and writeContent handle the
 * fields in the same order, so a snapshot written on one side reads back field for field on the
 * other. A new field must go in at the same position in both methods.
 */
package com.evrabex.arena.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("竞技场数据对象")
public class TArenaSnap extends NetData{
	
	@Comment("竞技场数据对象")
	public long playerID;

	@Comment("今天的排名")
	public int todayRank;

	@Comment("连赢次数")
	public int durativeWinTimes;


	@Comment("玩家可以挑战的次数")
	public int challengingTimes;


	@Comment("性别")
	public String sexDesc;

	@Comment("玩家名称")
	public String playerName;

	@Comment("职业")
	public String occupationDesc;

	@Comment("等级")
	public int playerLevel;


	@Override
	public void readContent(INetDataInput in) throws IOException {
		playerID = in.readLong();
		todayRank = in.readInt();
		durativeWinTimes = in.readInt();
		challengingTimes = in.readInt();
		sexDesc = in.readUTF();
		playerName = in.readUTF();
		occupationDesc = in.readUTF();
		playerLevel = in.readInt();
	}


	@Override
	public int getID() {
		return 21377;
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeLong(playerID);
		out.writeInt(todayRank);
		out.writeInt(durativeWinTimes);
		out.writeInt(challengingTimes);
		out.writeUTF(sexDesc);
		out.writeUTF(playerName);
		out.writeUTF(occupationDesc);
		out.writeInt(playerLevel);
	}
	

}
