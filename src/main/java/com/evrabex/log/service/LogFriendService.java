/*
 * Writes friend log records: each method lays out alternating name/value pairs for LogLine.write,
 * which joins them into one "event name=value ..." line and sends it to LogServer with this class
 * as the source.
 */
package com.evrabex.log.service;

import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogFriendService {

	private static final LogFriendService instance = new LogFriendService();

	public static LogFriendService getInstance() {
		return instance;
	}

	/**
	 * The friend is logged as "id/name", so friend 42 named Ann gives friend=42/Ann, and a null
	 * name prints as "null". LogLine.player reads the player's data, so _player must not be null.
	 */
	public void active(Player _player, long _friendId, String _friendName, int _kind, int _actionId, int _exp, int _money) {
		LogLine.write(LogFriendService.class, "active", "player", LogLine.player(_player), "friend", _friendId + "/" + _friendName,
				"kind", _kind, "actionId", _actionId, "exp", _exp, "money", _money);
	}

	public void buyActivites(Player _player, int _gold, int _count, int _actionBefore) {
		LogLine.write(LogFriendService.class, "buyActivites", "player", LogLine.player(_player), "gold", _gold, "count", _count,
				"actionBefore", _actionBefore);
	}
}
