/*
 * Process-wide registry of guilds, held in a static ConcurrentHashMap keyed by guild id, with
 * static helpers that find a TGuildData and forward apply and member changes to it. Helpers taking
 * a TMember route by its guildId, so that guild must already be registered through insertGuild.
 * Otherwise the map lookup yields null and the forwarded call throws NullPointerException. Lookups
 * by name or by member scan every guild.
 */
package com.evrabex.guild.data;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Guild {

	/**
	 * Keys are TGuildData.id values; the map is public, so callers can also change it directly.
	 */
	public static Map<Long, TGuildData> guildMap = new ConcurrentHashMap<Long, TGuildData>();

	public Guild() {

	}

	public static Collection<TGuildData> getGuildCollection(){
		return guildMap.values();
	}

	/**
	 * 插入仙盟
	 * @param guild 新建的仙盟
	 * @return 插入是否成功
	 */
	public static boolean insertGuild(TGuildData guild){
		// A duplicate id returns false and leaves the registered guild unchanged.
		if (!guildMap.containsKey(guild.id)) {
			guildMap.put(guild.id, guild);
			return true;
		}
		return false;
	}
	/**
	 * 删除仙盟
	 * @param _guildId 仙盟编号
	 */
	public static void removeGuild(long _guildId){
		// Unknown ids are ignored.
		if (guildMap.containsKey(_guildId)) {
			guildMap.remove(_guildId);
		}
	}

	/**
	 * 清空仙盟申请表
	 * @param _guild 仙盟编号
	 */
	public static void removeALLApplyInGuild(long _guild){
		guildMap.get(_guild).clearApply();
	}

	/**
	 * 从仙盟申请中删除某个用户的申请
	 * @param _tMember 用户在数据库中的记录
	 */
	public static void removeApplyInGuild(TMember _tMember){
		// Touches only the guild named by the record's guildId; other guilds keep any application
		// from this player.
		guildMap.get(_tMember.guildId).getApplyPlayerMap().remove(_tMember.playerId);
	}

	/**
	 * 在所有的仙盟申请中删除某个用户的申请
	 * @param _playerId 用户编号
	 */
	public static void removeApplyInAllGuild(long _playerId){
		// Removes the player's pending application from every guild, since one player may have
		// applied to several.
		Collection<TGuildData> guildList = guildMap.values();

		for(TGuildData guildData : guildList){
			guildData.removeApply(_playerId);
		}
	}

	/**
	 * 仙盟将用户申请记录插入申请表
	 * @param _tMember 用户在数据库中的记录
	 */
	public static void insertApply(TMember _tMember){
		guildMap.get(_tMember.guildId).addApply(_tMember);
	}

	/**
	 * 仙盟将用户插入仙盟会员表
	 * @param _tMember 用户在数据库中的记录
	 */
	public static void insertMember(TMember _tMember){
		guildMap.get(_tMember.guildId).addMember(_tMember);
	}

	/**
	 * 仙盟将用户从仙盟会员表中删除
	 * @param _tMember 用户在数据库中的记录
	 */
	public static void removeMember(TMember _tMember){
		guildMap.get(_tMember.guildId).removeMember(_tMember.playerId);
	}

    /**
     * 通过仙盟Id查找仙盟
     * @return 查找的仙盟
     */
    public static TGuildData getGuildByGuildId(long _guildId) {
    	return guildMap.get(_guildId);

    }
	/**
	 * 通过仙盟名称查找仙盟
	 * @param _guildName 仙盟名称
	 */
	public static TGuildData getGuildByGuildName(String _guildName) {
		// Scans all guilds and returns the first whose name equals _guildName, or null; _guildName
		// must not be null.
		TGuildData guild = null;
		for (Map.Entry<Long, TGuildData> entry : guildMap.entrySet()) {
			guild = entry.getValue();
			if(guild!=null){
				if(_guildName.equals(guild.name)){
					return guild;
				}
			}
		}
		return null;
	}

	/**
	 * 通过玩家Id查找仙盟
	 * @return 玩家所属的仙盟
	 */
	public static TGuildData getGuildByMemberId(long _playerId) {
		// Checks members only, not applicants, and returns the first guild holding the player, or
		// null.
		for (TGuildData guild : getGuildCollection()) {
			if (guild.getMemberMap().containsKey(_playerId)) {
				return guild;
			}
		}
		return null;
	}


	/**
	 * Same scan as getGuildByMemberId, but returns the player's TMember record rather than the
	 * guild.
	 */
	public static TMember getMemberByPlayerId(long _playerId){
		for (TGuildData guild : getGuildCollection()) {
			if (guild.getMemberMap().containsKey(_playerId)) {
				return guild.getMemberMap().get(_playerId);
			}
		}
		return null;
	}

}
