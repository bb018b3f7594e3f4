/*
 * Holds the skill settings: the spreadsheet file and sheet names that SkillService reads at start,
 * and the level cap it checks before an upgrade.
 */
package com.evrabex.skill.service;

import com.evrabex.service.AbstractConfig;

public class SkillConfig extends AbstractConfig{

	//心法数据配置文件名称
	public String mental_crystal_data_file;

	
	//技能数据配置文件名称
	public String skill_data_file;
	
	//主动技能数据sheet名
	public String active_skill_data_sheet_name;
	
	
	//被动技能数据sheet名
	public String passive_skill_data_sheet_name;
	
	
	/**
	 * An upgrade is refused once a crystal's level reaches this value.
	 */
	public int skill_max_level;
	
	
	//天阶技能品质
	public int skill_quality1;
	
	//地阶技能品质
	public int skill_quality2;
	
	public int skill_quality3;
	
}
