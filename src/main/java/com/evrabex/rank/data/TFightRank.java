/*
 * Holds one player's fighting-power record: name, level, guild, fight value and occupation.
 * RankService keeps these in memory and mirrors them to the database.
 */
package com.evrabex.rank.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;

public class TFightRank implements IIdentity, Serializable{

	public Long playerId;
	
	public String playerName;
	
	public Integer playerLevel;
	
	public String guildName;
	
	public Integer fightAbility;
	
	public String occupation;


	@Override
	public void init() {
	}

	@Override
	public String getSpice() {
		return null;
	}
}
