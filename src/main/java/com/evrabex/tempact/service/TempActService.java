package com.evrabex.tempact.service;

import com.evrabex.player.entity.Player;

/**
 * The temporary activity draw that a cleared dungeon runs (DungeonService). No temporary activity
 * is set up in this server, so no one wins a prize.
 */
public class TempActService {
	private static final TempActService instance = new TempActService();

	public static TempActService getInstance() {
		return instance;
	}

	/** The goods id the player wins, 0 for none. */
	public int doTempAct(Player _player) {
		return 0;
	}
}
