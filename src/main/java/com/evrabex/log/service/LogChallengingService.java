/*
 * A singleton that writes one log record for each arena challenge through LogLine.
 */
package com.evrabex.log.service;

import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogChallengingService {

	private static final LogChallengingService instance = new LogChallengingService();

	public static LogChallengingService getInstance() {
		return instance;
	}

	public void arenaChallenge(Player _player, int _oldRank, int _newRank, String _rivalName, int _rivalRank) {
		// Arguments after the method name alternate field name and value, so they must stay in
		// pairs.
		LogLine.write(LogChallengingService.class, "arenaChallenge", "player", LogLine.player(_player), "oldRank", _oldRank,
				"newRank", _newRank, "rival", _rivalName, "rivalRank", _rivalRank);
	}
}
