/*
 * A serializable record of one dungeon clear: the dungeon ID and, for a leader and two members,
 * their IDs, names, levels and ZhiYe values, plus payTime.
 */
package com.evrabex.dungeon.data;

import java.io.Serializable;

public class PassDungeonTimeRecord implements Serializable {

	private static final long	serialVersionUID	= 1L;
	
	public int dungeonID;
	public long leader;
	public long memberOne;
	public long memberTwo;
	
	public String leaderName;
	public String memberOneName;
	public String memberTwoName;
	
	public int leaderLevel;
	public int memberOneLevel;
	public int memberTwoLevel;
	
	public String leaderZhiYe;
	public String memberTwoZhiYe;
	public String memberOneZhiYe;
	
	public Long payTime;
	
}
