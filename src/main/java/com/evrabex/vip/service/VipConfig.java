/*
 * Holds the VIP function file name, appended to the resource root.
 */
package com.evrabex.vip.service;

import com.evrabex.service.AbstractConfig;

public class VipConfig extends AbstractConfig {
	/** VIP功能配置文件名称 */
	public String vip_conf_file;
}
