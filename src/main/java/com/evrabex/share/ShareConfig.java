/*
 * Holds the share module's settings as public fields. Formula reads property_mult and odds_lower
 * from the config ShareService returns, once, when the Formula class initializes.
 */
package com.evrabex.share;

import com.evrabex.service.AbstractConfig;

public class ShareConfig extends AbstractConfig
{
	/**
	 * 角色基本配置等级函数
	 */
	public String occupation_argument_file;

	/**
	 * 角色初始怒气值
	 */
	public short base_battle_momentum;
	
	/**
	 * 怒气值上限
	 */
	public short max_momentum;
	
	/**
	 * 装备附加属性乘开
	 */
	public short property_mult;
	
	/**
	 * 命中率下限
	 */
	public float odds_lower;
	
	/**
	 * 脏字库文件
	 */
	public String dirty_char_file;

	/**
	 * 剧情配置文件
	 */
	public String story_config_file;
	/**
	 * 禁言提示文件
	 */
	public String captions_config_file;
	
	public String spirit_realm_config_file_path;

}
