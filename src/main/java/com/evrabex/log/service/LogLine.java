package com.evrabex.log.service;

import com.evrabex.player.entity.Player;
import com.evrabex.util.log.LogServer;

/** Writes one game log record as a line "event name=value ..." through LogServer. */
final class LogLine {

	/** namesAndValues alternate: a name, then its value. */
	static void write(Class<?> src, String event, Object... namesAndValues) {
		StringBuilder line = new StringBuilder(event);
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			line.append(' ').append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]);
		}
		LogServer.info(src, line);
	}

	/** The player as "id/name". */
	static String player(Player player) {
		return player.getData().playerID + "/" + player.getData().name;
	}
}
