/*
 * Configuration holder: public fields naming resource files and sheets, plus one int setting; it
 * has no methods of its own.
 */
package com.evrabex.tianshu.service;

import com.evrabex.service.AbstractConfig;

public class TianShuConfig extends AbstractConfig {
	/** 天书资源 */
	public String tianshu_data_file;

	/** 塔资源路径和文件名 */
	public String sheet_tower;

	/** 层配表 */
	public String sheet_floor;

	/** 通关奖励 */
	public String sheet_passprize;

	/** 收割配置表 */
	public String sheet_gather;

	/** 天书田地配置表 */
	public String sheet_tianshu;
	
	/**
	 * 天书一行的数据
	 */
	public String sheet_tainshu_page_data;

	/** 首次免费收取间隔 */
	public int free_gather_times;

}
