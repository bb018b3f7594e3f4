/*
 * Persistent arena record for one player: ranks, award dates, challenge counts, display info and a
 * capped list of recent fights. The fight list lives in two forms, fightMessageList in memory and
 * fightHistoryRecords as bytes made by SQLUtil. init rebuilds the list from the bytes, while
 * setFightMessage and addFightMessage write the bytes back after each change. getSnap copies the
 * display fields into a TArenaSnap for the client.
 */
package com.evrabex.arena.data;

import com.evrabex.share.data.IIdentity;
import com.evrabex.share.util.SQLUtil;

import java.io.Serializable;
import java.util.Date;

public class TArena implements IIdentity, Serializable{

	private static final long serialVersionUID = 1L;

	public long playerID;

	/** 今天的排名 **/
	public int todayRank;

	/** 上次领奖的名次 **/
	public int lastRankOfAward;

	/** 历史最好排名 **/
	public int historyRankOfAward;

	/** 连赢次数　**/
	public int durativeWinTimes;
	
	/** 最新失败的时间 **/
	public Date lastLoseTime;

	/** 领今天奖励的时间 **/
	public Date dateOfAward;

	/** 玩家可以挑战还是次数 **/
	public Integer challengingTimes;

	/** 一天中购买了多少次 **/
	public Integer buyTimes;

	/** 上次领历史将的日期 **/
	public Date dateOfHistoryAward;

	public String sexDesc;

	public String playerName;

	public String occupationDesc;

	public int playerLevel;
	
	public Date lastFightTime;
	
	public byte[] fightHistoryRecords;
	
	public SerializableList<FightMessage> fightMessageList; 
	
	@Override
	public void init() {
		fightMessageList = wrapFightMessage();
		
	}

	@Override
	public String getSpice() {
		return null;
	}
	
	/**
	 * 设置最近战斗记录
	 * @param _list
	 */
	public void setFightMessage(SerializableList<FightMessage> _list) {
		// If serializing fails, the exception is only printed, fightHistoryRecords keeps its
		// previous bytes, and the in-memory list is still replaced.
		try {
			byte[] b = SQLUtil.blobToBin(_list);
			fightHistoryRecords = b;
		} catch (Exception e) {
			e.printStackTrace();
		}
		fightMessageList = _list;
		
	}
	private SerializableList<FightMessage> wrapFightMessage() {
		byte[] b = fightHistoryRecords;
		SerializableList<FightMessage> _list = null;
		try {
			_list = (SerializableList<FightMessage>) SQLUtil.binToBlob(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _list;
	}
	
	/**
	 * An empty or null list is replaced by a new one. The list keeps at most ten entries: adding
	 * an eleventh drops index 0, the oldest, so 10 entries plus one still gives 10.
	 */
	public void addFightMessage(FightMessage _message) {
		if (fightMessageList == null || fightMessageList.size() == 0) {
			fightMessageList = new SerializableList<FightMessage>();
		}
		fightMessageList.add(_message);
		if (fightMessageList.size() > 10) {
			fightMessageList.remove(0);
		}
		setFightMessage(fightMessageList);
	}
	
	public TArenaSnap getSnap() {
		TArenaSnap snap = new TArenaSnap();
		snap.durativeWinTimes = durativeWinTimes;
		// challengingTimes is an Integer unboxed into an int here, so it must be set before
		// calling.
		snap.challengingTimes = challengingTimes;
		snap.occupationDesc = occupationDesc;
		snap.playerID = playerID;
		snap.playerName = playerName;
		snap.sexDesc = sexDesc;
		snap.todayRank = todayRank;
		snap.playerLevel = playerLevel;
		return snap;
	}

	
}
