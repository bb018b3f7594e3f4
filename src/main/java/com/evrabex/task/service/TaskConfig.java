/*
 * Adds one public string setting, a configuration file name, to AbstractConfig.
 */
package com.evrabex.task.service;

import com.evrabex.service.AbstractConfig;

public class TaskConfig extends AbstractConfig {

	//任务按钮配置文件
	public String task_config_file;
}
