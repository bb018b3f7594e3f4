package com.evrabex.player.data;

/**
 * 升级数据.
 */
public class UpgradeData {
	/** 境界 */
	public byte realm;
	/** 当前级别 */
	public int level;
	/** 当期级别最大经验 */
	public int exp;
}
