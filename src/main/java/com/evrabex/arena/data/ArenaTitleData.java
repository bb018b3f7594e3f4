/*
 * Holds a rank range, startRank to endRank, and its title.
 */
package com.evrabex.arena.data;

public class ArenaTitleData {
	public int startRank;
	public int endRank;
	public String title;
}
