/*
 * Network snapshot of one guild, built by TGuildData.getTguild, holding its basic details, the
 * current day's log entries and the member records. writeContent sends the fields in a fixed order
 * and readContent reads nothing, so the message is only written.
 */
package com.evrabex.guild.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 仙盟信息
 */
@Comment ("仙盟信息")
public class TGuild extends NetData {

	private static final long serialVersionUID = 1L;

	@Comment ("仙盟编号")
	public long id;

	@Comment ("仙盟名称")
	public String name;

	@Comment (" 仙盟创始人")
	public String guildFounder;

	@Comment ("会长昵称")
	public String chairmanName;

	@Comment ("仙盟排名")
	public String rank = "--";

	@Comment ("仙盟等级")
	public int level = 1;

	@Comment ("仙盟类型 1是普通工会  2是vip工会")
	public int type = 1;

	@Comment ("仙盟公告")
	public String notice;

	@Comment ("会员人数")
	public int memberCount = 0;

	@Comment ("会员上限")
	public int memberLimit = 0;

	@Comment ("仙盟当前经验")
	public int currentExp;

	@Comment ("仙盟升级经验")
	public int lvUpExp;

	// Left null here; getTguild assigns a copy of the guild's log list.
	public ArrayList<TGuildLog> logArray;

	@Comment ("仙盟会员列表")
	public ArrayList<TMember> memberList = new ArrayList<TMember>();

	@Override
	public void readContent(INetDataInput _in) throws IOException {


	}

	// Order: id, name, founder, chairman, rank, level, type, notice, member count, limit, current
	// exp, level-up exp, then the log list and the member list. A reader must use exactly this
	// order.
	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeLong(id);
		_out.writeUTF(name);
		_out.writeUTF(guildFounder);
		_out.writeUTF(chairmanName);
		_out.writeUTF(rank);
		_out.writeInt(level);
		_out.writeInt(type);

		_out.writeUTF(notice);
		_out.writeInt(memberCount);
		_out.writeInt(memberLimit);
		_out.writeInt(currentExp);
		_out.writeInt(lvUpExp);

		_out.writeList(logArray);

		_out.writeList(memberList);
	}

	// Message type id reported to the network layer.
	@Override
	public int getID(){
		return 32930;
	}

}
