package com.evrabex.skill.entity;

/**
 * @Description 技能伤害
 * 
 */
public class SkillHurt {
	public int mentalCrystalID;// 心法id
	public int needMomentum;// 需要多少势
	public int consumeMomentum;// 消耗多少势
	public int addHpValue;// 回血数值
	/**
	 * SkillHurtSort orders lists of these by this field, highest first.
	 */
	public double hurt;// 伤害
	public int coolDownRoundTotal;// 总共冷却回合数
}
