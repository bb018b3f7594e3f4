/*
 * Live state of one guild kept in Guild's registry: basic details, pending applications and
 * members keyed by player id, and a log for the current day capped at 50 entries. Member and apply
 * changes arrive through Guild's static helpers. getTguild and getSimpleGuildInfo turn this state
 * into the TGuild and TguildList messages. Only the log list is guarded: addGuildLog is
 * synchronized, and getTguild copies the list under the same lock.
 */
package com.evrabex.guild.data;

import com.evrabex.share.data.IIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class TGuildData implements IIdentity
{
	private static final long serialVersionUID =1L;

	@Override
	public String getSpice() {
		return null;
	}

	@Override
	public void init() {
	}

	/**
	 * Cap on guildLogList; once it is reached, each new entry drops the oldest.
	 */
	private static final int MAX_LOG_SIZE =50;

	/**
	 * 仙盟编号
	 */
	public long id;
	/**
	 * 仙盟名称
	 */
	public String name;
	/**
	 * 仙盟创始人
	 */
	public String guildFounder;
	/**
	 * 会长昵称
	 */
	public String chairmanName;
	/**
	 * 仙盟排名
	 */
	public String rank ="--";
	/**
	 * 仙盟等级
	 */
	public int level =1;
	/**
	 * 仙盟类型
	 */
	public int type =1;
	/**
	 * 创建时间
	 */
	public Date createTime = new Date();



	/**
	 * 公告
	 */
	public String notice;

	/**
	 * 仙盟当前经验
	 */
	public int currentExp;

	/**
	 * 仙盟最大人数
	 */
	private int maxMemberCount;
	/**
	 * 申请玩家
	 */
	private HashMap<Long, TMember> applyPlayerMap = new HashMap<Long, TMember>();
	/**
	 * 仙盟成员
	 */
	private HashMap<Long, TMember> memberMap = new HashMap<Long, TMember>();
	/**
	 * 盟内记录
	 */
	private ArrayList<TGuildLog> guildLogList =new ArrayList<TGuildLog>(MAX_LOG_SIZE);

	/**
	 * Day number of the entries in guildLogList. It starts at 0, so the first addGuildLog call
	 * with any other day clears the list.
	 */
	private int logDay;

	/**
	 * 仙盟升级经验
	 */
	private int nextLevelExp;

	public TGuildData(){

	}


	/**
	 * 仙盟添加日志
	 * @param _guildLog 插入的日志
	 */
	public synchronized void addGuildLog(int _logDay,TGuildLog _guildLog){
		// A new day clears the list before adding, so only one day's entries are kept. Example:
		// with 50 entries for day 120, another day-120 log removes index 0 and appends, staying at
		// 50; a day-121 log leaves a list of one.
		if(_logDay!=logDay){
			guildLogList.clear();
			logDay = _logDay;
			guildLogList.add(_guildLog);
		}else{
			if(guildLogList.size() >= MAX_LOG_SIZE){
				guildLogList.remove(0);
				guildLogList.add(_guildLog);
			}else{
				guildLogList.add(_guildLog);
			}
		}
	}

	/**
	 * 清空申请表
	 */
	public void clearApply(){
		applyPlayerMap.clear();
	}
	/**
	 * 在申请表中删除指定编号的信息
	 * @param playerID 被删除的玩家编号
	 */
	public void removeApply(long playerID){
		// An unknown id leaves the map unchanged.
		applyPlayerMap.remove(playerID);
	}
	/**
	 * 添加申请
	 * @param _member 要被添加的申请
	 */
	public void addApply(TMember _member){
		// A second application from the same player replaces the first.
		applyPlayerMap.put(_member.playerId, _member);
	}
	/**
	 * 添加成员
	 * @param _member 要被添加的成员
	 */
	public void addMember(TMember _member){
		// Adding an existing player id replaces that member's record.
		memberMap.put(_member.playerId, _member);
	}
	/**
	 * 移除成员
	 * @param _playerID 被移除的用户编号
	 * @return 被移除的成员
	 */
	public TMember removeMember(long _playerID) {
		// Returns null when the player is not a member.
		return memberMap.remove(_playerID);
	}

	/**
	 * Returns the map's live values view, not a copy.
	 */
	public Collection<TMember> getMembers() {
		return memberMap.values();
	}

	/**
	 * 更新会员在线
	 * @param _playerID 会员编号
	 * @param _online 在线状态
	 * @return 是否更新成功
	 */
	public boolean updateMemberOnline(long _playerID,boolean _online){
		// Looks only in memberMap; returns false without any change when the player is not a
		// member.
		TMember member = memberMap.get(_playerID);
		if(member!=null){
			member.isOnline =_online;
			return true;
		}
		return false;
	}
	/**
	 * 更新申请在线
	 * @param _playerID 申请编号
	 * @param _online 在线状态
	 * @return 是否更新成功
	 */
	public boolean updateApplyOnline(long _playerID,boolean _online){
		// Looks only in applyPlayerMap, so current members are not found here.
		TMember member = applyPlayerMap.get(_playerID);
		if(member!=null){
			member.isOnline =_online;
			return true;
		}
		return false;
	}

	/**
	 * 仙盟信息（包含仙盟基本信息、会员列表）
	 */
	public TGuild getTguild(){
		// Copies fields into a new TGuild. memberCount comes from memberMap.size() and memberLimit
		// from maxMemberCount, and memberList holds the same TMember objects as memberMap.
		TGuild tg = new TGuild();
		tg.chairmanName =chairmanName;
		tg.currentExp =currentExp;
		tg.guildFounder =guildFounder;
		tg.id =id;
		tg.level =level;
		tg.name =name;
		tg.type =type;
		tg.notice = notice;
		tg.rank = rank;
		tg.memberCount =memberMap.size();
		tg.memberList.addAll(memberMap.values());
		tg.memberLimit =maxMemberCount;
		// Copies the log list under the lock addGuildLog uses, so the snapshot never sees the list
		// halfway through a clear or trim.
		synchronized (this) {
			tg.logArray =new ArrayList<TGuildLog>(guildLogList);
		}
		tg.lvUpExp =nextLevelExp;
		return tg;
	}
	/**
	 * 列表显示的工会信息
	 */
	public TguildList getSimpleGuildInfo() {
		// Uses the same counts and limit as getTguild, but without members or logs.
		TguildList info = new TguildList();
		info.guildId = this.id;
		info.guildCurrentNum = this.memberMap.size();
		info.guildLevel = this.level;
		info.guildMaxNum = this.maxMemberCount;
		info.guildName = this.name;
		info.guildRank = this.rank;
		info.masterName = this.chairmanName;

		return info;
	}

	/**
	 * maxMemberCount is assigned only through setMaxMemberCount and is 0 until then.
	 */
	public int getMaxMemberCount() {
		return maxMemberCount;
	}
	public void setMaxMemberCount(int maxMemberCount) {
		this.maxMemberCount = maxMemberCount;
	}
	public HashMap<Long, TMember> getApplyPlayerMap() {
		return applyPlayerMap;
	}
	public void setApplyPlayerMap(HashMap<Long, TMember> applyPlayerMap) {
		this.applyPlayerMap = applyPlayerMap;
	}
	public HashMap<Long, TMember> getMemberMap() {
		return memberMap;
	}
	public void setMemberMap(HashMap<Long, TMember> memberMap) {
		this.memberMap = memberMap;
	}
	/**
	 * Returns the list itself, unlike getTguild's copy, so changes made through it alter the state
	 * that addGuildLog keeps.
	 */
	public ArrayList<TGuildLog> getGuildLogList() {
		return guildLogList;
	}
	/**
	 * Sent as lvUpExp by getTguild; assigned only through setNextLevelExp.
	 */
	public int getNextLevelExp() {
		return nextLevelExp;
	}
	public void setNextLevelExp(int nextLevelExp) {
		this.nextLevelExp = nextLevelExp;
	}



}
