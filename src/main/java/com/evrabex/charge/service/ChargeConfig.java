/*
 * Holds charge-related settings as public string fields on an AbstractConfig subclass.
 */
package com.evrabex.charge.service;

import com.evrabex.service.AbstractConfig;

/**
 * 充值相关配置
 */
public class ChargeConfig extends AbstractConfig {

	public String channel_info;

	public String channel_charge_info;

	public String accpet_charge_response_port;
	
	public String szmf_charge_key;
	
	public String res_icon_download_url;
}
