/*
 * Per-level experience entry for soul upgrades, with four q columns and an exp value.
 */
package com.evrabex.player.data;

/** 助魂升级配置给的经验 */
public class SoulsLevelUp {
	public int level;// 魂魄等级
	public int q1;
	public int q2;
	public int q3;
	public int q4;
	public int exp;
}
