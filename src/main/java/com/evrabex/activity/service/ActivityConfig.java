/*
 * Settings for the activity service, held as public fields on top of AbstractConfig;
 * backup_activity is a string that defaults to "false" rather than a boolean.
 */
package com.evrabex.activity.service;

import com.evrabex.service.AbstractConfig;

public class ActivityConfig extends AbstractConfig {

	public String		advertLocation;
	public int			shake_free_times;
	/** 摇钱树数据文件 */
	public String			shake_tree_config;
	/** 是否自动备份激活码使用历史 */
	public String			backup_activity = "false";
	/** 激活码使用历史备份目录 */
	public String			backup_dir;
	/** 激活码数据源 */
	public String config_dir;
	public String order_definer;
	public int vip_restore_good_id;
	
	

}
