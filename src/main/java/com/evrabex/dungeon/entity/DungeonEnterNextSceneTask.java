/*
 * A plain record that pairs a team ID with a Date, with no behavior of its own.
 */
package com.evrabex.dungeon.entity;

import java.util.Date;

public class DungeonEnterNextSceneTask {
	public Integer teamID;
	public Date date;
}
