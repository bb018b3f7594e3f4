/*
 * Spirit settings held as public fields; give_one_spirit_level starts at 20 unless something
 * assigns it.
 */
package com.evrabex.spirit.service;

import com.evrabex.service.AbstractConfig;

public class SpiritConfig extends AbstractConfig {
	public String upgrade_exp_config_file_path;
	public int number_one_spirit_level;
	public int number_two_spirit_level;
	public int give_one_spirit_level = 20 ;
	public String spirit_templet_config ;
}
