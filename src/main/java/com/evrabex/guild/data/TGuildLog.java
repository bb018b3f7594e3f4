/*
 * Network message for one guild log entry, stamped at construction with the current time in
 * milliseconds and the day of the year. The day is kept in logDay but is not written by
 * writeContent, which sends time, player name, type, reputation and exp. readContent reads
 * nothing.
 */
package com.evrabex.guild.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.Calendar;

/**
 * 仙盟日志
 */
@Comment ("仙盟日志")
public class TGuildLog extends NetData {
	private static final long serialVersionUID = 1L;

	/** 仙盟上香 */
	@Comment ("仙盟上香")
	public final static int GUILD_PRAY =1;
	/** 功能奖励 */
	@Comment ("功能奖励")
	public final static int FUNCTION_REWARD =2;

	/**
	 * 日志产生的时间
	 */
	@Comment ("日志产生的时间")
	public long logTime;
	/**
	 * 人物名称
	 */
	@Comment ("人物名称")
	public String logPlayerName;
	/**
	 * 日志产生的类型
	 */
	@Comment ("日志产生的类型")
	public int logtype;
	/**
	 * 仙盟声望
	 */
	@Comment ("仙盟声望")
	public int guildReputation;
	/**
	 * 仙盟经验
	 */
	@Comment ("仙盟经验")
	public int guildexp;
	// Day of the year from Calendar.DAY_OF_YEAR, 1 to 366, taken from the same Calendar reading as
	// logTime; setLogDay can replace it.
	private int logDay;

	public TGuildLog(){
		Calendar cal = Calendar.getInstance();
		this.logTime = cal.getTimeInMillis();
		logDay = cal.get(Calendar.DAY_OF_YEAR);
	}

	// Message type id reported to the network layer.
	@Override
	public int getID() {
		return 32933;
	}

	@Override
	public void readContent(INetDataInput _in) throws IOException {


	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeLong(logTime);
		_out.writeUTF(logPlayerName);
		_out.writeInt(logtype);
		_out.writeInt(guildReputation);
		_out.writeInt(guildexp);
	}

	public int getLogDay() {
		return logDay;
	}

	public void setLogDay(int logDay) {
		this.logDay = logDay;
	}

}
