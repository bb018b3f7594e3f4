/*
 * Holds two public battle settings, an int and a short, with no logic.
 */
package com.evrabex.battle;

import com.evrabex.service.AbstractConfig;

public class BattleConfig extends AbstractConfig {

	public int max_round_in_fight;

	public short player_fight_failer_position_correct;
}
