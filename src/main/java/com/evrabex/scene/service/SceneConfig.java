/*
 * Settings that SceneService reads: the born and novice scene IDs, fallback entry coordinates, the
 * broadcast scheduling interval, the world map file path and the transmit radius.
 */
package com.evrabex.scene.service;

import com.evrabex.service.AbstractConfig;

public class SceneConfig extends AbstractConfig {
	
	public int default_born_scene_id;
	
	public int novice_scene_id;
	
	public int default_born_x;
	
	public int default_born_y;
	
	/**
	 * Used as both the initial delay and the period when scenes are scheduled on the shared thread
	 * pool.
	 */
	public int broadcast_inverval;
	
	public String world_map_config_file_path;
	
	public short block_point_correct;
	
	/**
	 * 传送点范围的半径（客户端传过来的点，在这个范围内才能进行传送）
	 */
	public short transmit_range_radius;
	
	/**
	 * 场景广播时，对玩家可见的角色数量（数量以内）
	 */
	public int scene_player_visible_count;
	
}
