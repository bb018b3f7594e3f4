/*
 * Holds NPC, monster, shop and exchange settings as public fields of an AbstractConfig.
 */
package com.evrabex.npc.service;

import com.evrabex.service.AbstractConfig;

/**
 * Monster move speed, minimum scan range and AI interval are shorts, so values above 32767 do not
 * fit.
 */
public class NpcConfig extends AbstractConfig {

	//NPC配置文件的位置
	public String npc_data_file;

	//普通NPC数据表
	public String normal_npc_data_sheet_name;

	//怪物数据表
	public String monster_data_sheet_name;

	//怪物默认的重生时间
	public long monster_default_revv_interval;

	//商店的配置文件
	public String shop_data_file;

	//怪物最小的搜索范围
	public short monster_min_scan_rang;

	//怪物的AI脚本路径
	public String monster_ai_script_path;

	//怪物移动的速度
	public short monster_move_speed;

	//怪物的AI更新间隔
	public short monster_ai_interval;

	//兑换物品的配置文件
	public String exchange_data_file;

}
