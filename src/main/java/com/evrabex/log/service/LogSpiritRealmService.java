/*
 * Writes a spirit-realm success log record with the player and the realm value.
 */
package com.evrabex.log.service;

import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogSpiritRealmService {

	private static final LogSpiritRealmService instance = new LogSpiritRealmService();

	public static LogSpiritRealmService getInstance() {
		return instance;
	}

	/**
	 * The realm comes from getSpiritRealm on the player's data at call time, so it reflects any
	 * change already applied.
	 */
	public void spritRealmSuccess(Player _player) {
		LogLine.write(LogSpiritRealmService.class, "spritRealmSuccess", "player", LogLine.player(_player),
				"spiritRealm", _player.getData().getSpiritRealm());
	}
}
