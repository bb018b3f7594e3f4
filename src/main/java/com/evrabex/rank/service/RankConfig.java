/*
 * Holds fight_rank_count, the row limit for the fighting-power ranking.
 */
package com.evrabex.rank.service;

import com.evrabex.service.AbstractConfig;

public class RankConfig extends AbstractConfig {
	
	public int fight_rank_count;
}
