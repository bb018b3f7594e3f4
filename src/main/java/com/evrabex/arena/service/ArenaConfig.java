/*
 * Holds arena settings as public fields of an AbstractConfig subclass; it declares them only, with
 * no defaults or validation, so each int is zero unless something else assigns it.
 */
package com.evrabex.arena.service;

import com.evrabex.service.AbstractConfig;

public class ArenaConfig extends AbstractConfig {

	/**
	 * The only String setting; every other field is an int.
	 */
	public String arena_config_file;
	
	//竞技场场景id
	public int arena_scene_config_id;
	
	//竞技场开放等级
	public int arena_open_level;

	//竞技场可挑战次数
	public int arena_fight_number;
	
	//一天中能减少的挑战次数
	public int EVERY_DAY_CHALLENTING_TIMES;

	//竞技场排名保留天数
	public int arena_award_days;
	
	//挑战成功奖励银币
	public int challenging_suc_money;
	
	//挑战失败奖励银币
	public int challenging_fail_money;
	
	//挑战成功奖励荣誉
	public int challenging_suc_honor;
	
	//挑战失败奖励荣誉
	public int challenging_fail_honor;
	
	//最大等待时间
	public int max_wait_time;
	
	//大于清除等待时间价格
	public int clean_time_bigmoney;
	

	//购买挑战次数元宝
	public int buy_times_money;
	
	//购买了挑战次数
	public int buy_times;
	
	//最大挑战次数
	public int buy_chanllenging_max;
}
