/*
 * Carries one arena challenge history entry to the client as a NetData message with ID 21376. Only
 * the outgoing direction is filled in: writeContent emits the public fields, while date stays on
 * the server behind its getter and setter, and the client receives the elapsed time as the text
 * dateDesc instead.
 */
package com.evrabex.arena.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.Date;

@Comment("玩家竞技场挑战历史记录")
public class FightMessage extends NetData{

	@Comment("挑战试试被挑战 1：挑战，2：被挑战")
	public byte type;
	
	@Comment("战斗结果 1：胜利：2失败，3平局")
	public int result;
	
	@Comment("挑战或者被挑战玩家编号")
	public long  pkTargetID;
	
	@Comment("挑战或者被挑战玩家名称")
	public String pkTargetName; 
	
	@Comment("挑战时间")
	private Date date;
	
	@Comment("排名状态 1:上升 2：不变 3:下降")
	public int status;
	
	@Comment("最新排名")
	public int rank;
	
	@Comment("距离现在多少时间")
	public String dateDesc;
	
	@Comment("挑战获得的声望")
	public int honor;
	
	
	@Override
	public void readContent(INetDataInput In) throws IOException {
		
		
	}

	@Override
	public int getID() {
		return 21376;
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// The order here is the wire layout, byte, int, long, UTF, int, int, UTF, int, and the
		// receiving side must read in exactly this sequence.
		out.writeByte(type);
		out.writeInt(result);
		out.writeLong(pkTargetID);
		out.writeUTF(pkTargetName);
		out.writeInt(status);
		out.writeInt(rank);
		out.writeUTF(dateDesc);
		out.writeInt(honor);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
	
	

}
