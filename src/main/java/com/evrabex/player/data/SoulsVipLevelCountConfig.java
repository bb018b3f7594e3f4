/*
 * Row pairing a vip_level with an integer count for souls.
 */
package com.evrabex.player.data;

public class SoulsVipLevelCountConfig {
	
	public int vip_level;
	public int count;
}
