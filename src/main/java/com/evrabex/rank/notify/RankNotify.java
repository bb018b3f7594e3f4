/*
 * Sends one ranking to the client. write emits the function id byte, then the list of row string
 * arrays, then the player's own position as an int; read restores nothing.
 */
package com.evrabex.rank.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.rank.data.StringArray;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("排行通知")
public class RankNotify extends Notify {

	@Comment("功能ID[1：声望排行[玩家昵称、玩家等级、玩家职业、玩家仙盟、玩家声望]；2：战斗力排行[玩家昵称、玩家等级、玩家职业、玩家仙盟、玩家战斗力]；3：副本通关排行[副本名称、通关时间、队长、成员1、成员2、仙盟]；4：财富值排行[玩家昵称、玩家等级、玩家职业、玩家仙盟、玩家铜币]]")
	public byte funtionId;
	
	@Comment("排行通知")
	public ArrayList<StringArray> rank;
	
	@Comment("我的排名")
	public int myRank;
	
	@Override
	public void read(INetDataInput buf) throws IOException {
	}

	@Override
	public void write(INetDataOutput buf) throws IOException {	
		buf.writeByte(funtionId);
		buf.writeList(rank);
		// myRank stays 0 when the sender leaves it unset, as the dungeon ranking does.
		buf.writeInt(myRank);
	}

	@Override
	public int getID() {
		return 33072;
	}

}
