/*
 * Carries one row of the guild list as network message 32931. The row holds the guild's id, name,
 * current and maximum member counts, level, rank, leader name and whether the viewer has already
 * applied. writeContent emits these in declaration order, which is the layout a client must
 * decode.
 */
package com.evrabex.guild.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

/**刷新仙盟列表*/
public class TguildList extends NetData {
	private static final long serialVersionUID = 1L;
	
	@Override
	public int getID() {
		return 32931;
	}
	
	@Comment("仙盟ID")
	public long guildId;
	
	@Comment("仙盟名字")
	public String guildName;
	
	@Comment("当前人数")
	public int guildCurrentNum;
	
	@Comment("最大人数")
	public int guildMaxNum;
	
	@Comment("仙盟等级")
	public int guildLevel;
	
	/**
	 * Rank travels as a string rather than a number.
	 */
	@Comment("仙盟排名")
	public String guildRank;
	
	@Comment("仙盟会长")
	public String masterName;
	
	@Comment("是否已经申请过")
	public boolean haveAsked;

	@Override
	public void readContent(INetDataInput _in) throws IOException {
		
	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeLong(guildId);
		_out.writeUTF(guildName);
		_out.writeInt(guildCurrentNum);
		_out.writeInt(guildMaxNum);
		_out.writeInt(guildLevel);
		_out.writeUTF(guildRank);
		_out.writeUTF(masterName);
		_out.writeBoolean(haveAsked);
	}

}
