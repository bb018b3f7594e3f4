/*
 * Base fields shared by active and passive skill data.
 */
package com.evrabex.skill.data;

import com.evrabex.share.ability.FightAbility;

import java.util.ArrayList;

public abstract class SkillData {
	public int skill_id;
	public String name;
	public int iconID = 0;
	public ESkillType skillType;
	/**支持的心法品质。*/
	public EMentalCrystalTraint effectiveMentalCrystalTrait;
	public short effectiveMentalCrystalLevel;
	public String desc;
	/**
	 * Each entry is an array of abilities; the list starts empty rather than null.
	 */
	public ArrayList<FightAbility[]> abiliteList = new ArrayList<FightAbility[]>();
}
