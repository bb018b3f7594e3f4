package com.evrabex.share.entity;

import com.evrabex.share.data.EOccupation;

/**
 * 职业相关数据
 */
public class OccupationConfig {

	// 职业
	public EOccupation occupation;
	// 每个等级增加的m物理攻击
	public int levelPhyAttM;
	// 每个等级增加的m物理防御
	public int levelPhyDefM;
	// 每个等级增加的法术攻击
	public int levelMagAttM;

	// 每个等级增加的法术防御
	public int levelMagDefM;
	// 每个等级增加的m暴击
	public int levelCriticalM;

	// 每个等级增加的命中m
	public int levelHitM;

	// 每个等级增加的闪避m
	public int levelDodgeM;

}
