/*
 * Settings holder extending AbstractConfig, with the names of the pet configuration files and two
 * integer dungeon experience settings for pets.
 */
package com.evrabex.pet.service;

import com.evrabex.service.AbstractConfig;

public class PetConfig extends AbstractConfig {

	public String pet_config_file;
	public String pet_grow_config_file;
	public String pet_array_config_file;
	public String pet_level_up_config_file;
	public int pet_Signgle_Dungeon_exp;
	public int pet_Many_Dungeon_exp;
	public String pet_pei_yang_config_file;
	public String pet_fully_config_file;

}
