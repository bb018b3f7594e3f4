/*
 * Plain settings holder for the goods module, built on AbstractConfig: string fields name a goods
 * data file, a quality config file, an initial-bag goods file, two special files and sheet names
 * within them, and int fields hold a slot-unlock gold cost and the magic rewash limits.
 */
package com.evrabex.goods.service;

import com.evrabex.service.AbstractConfig;

public class GoodsConfig extends AbstractConfig{
	public String	goods_data_file;
	public String	quality_config_file;
	public String   add_magic_data_sheet_name;
	public String   strength_data_sheet_name;
	public String   dazao_data_sheet_name;
	public String   consume_data_sheet_name;
	
	public String equip_data_sheet_name;
	public String material_sheet_name;
	public String special_data_sheet_name;
	public String suit_data_sheet_name;
	public String task_data_sheet_name;
	public String bag_init_goods_config_file;
	public String bag_init_goods_sheet_name;
	public String strength_value_data_sheet_name;
	public int unlock_one_slot_gold;
	public String special_baoxiang_init_file;
	public String special_baoxiang_receive_file;
	public String strength_money_sheet_name;
	//重洗附魔
	public int free_magic_times;//免费重洗次数
	public int magic_open_level;//重洗附魔解锁开放的等级
}
