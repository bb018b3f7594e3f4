/*
 * Holds album settings read by AlbumService: the encryption key, server details copied into each
 * album, daily action limits, and the gold prices and counts for bought flowers and roses.
 */
package com.evrabex.album.service;

import com.evrabex.service.AbstractConfig;

public class AlbumConfig extends AbstractConfig {
	public String secure_key;
	public String app_id;
	public String album_server_url;
	public String delimiter;

	public int max_flowers_per_day;
	public int max_praise_per_day;
	public int max_loves_per_day;
	public int max_appraisements_per_day;
	public int appraise_size;

	public int cost_gold_per_rose;
	public int flowers_count_in_rose;
	
	public int cost_gold_per_flower;
	public int bought_flowers;
	
}
