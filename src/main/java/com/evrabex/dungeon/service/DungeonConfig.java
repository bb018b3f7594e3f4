package com.evrabex.dungeon.service;

import com.evrabex.service.AbstractConfig;

/**
 * The hour fields are compared with Calendar.HOUR_OF_DAY in GrantOnlinePower, so they only match
 * values from 0 to 23.
 */
public class DungeonConfig extends AbstractConfig {

	// 副本配置文件
	public String dungeon_config_file;
	// 副本辅助配置文件
	public String auxiliary_config_file;

	//最大行动力
	public int MAX_DUNGEON_POWER;
	//最大精英副本行动力
	public int MAX_SPECIAL_POWER;
	
	// 第一次补满精英副本行动力的小时
	public int first_special_time;
	
	// 每小时给行动力 
	public int every_hour_give;
	
	// 第二次补满精英副本行动力的小时
	public int second_special_time;
	
	// 买行动力 花费
	public int buy_power_gold;
	// 买行动力 获得值
	public int buy_power_value;
	
	public int many_day_get_clod; 
	
}
