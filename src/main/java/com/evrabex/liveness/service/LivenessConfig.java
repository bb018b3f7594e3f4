/*
 * Holds liveness settings as public fields: two data file names, a sheet name and an int level
 * value.
 */
package com.evrabex.liveness.service;

import com.evrabex.service.AbstractConfig;

public class LivenessConfig extends AbstractConfig {
	public String liveness_gift_data_file;
	public String liveness_fun_data_file;
	public String liveness_gift_sheet;
	public int liveness_open_limit_level;
}
