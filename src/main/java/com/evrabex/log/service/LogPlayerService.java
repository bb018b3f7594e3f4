/*
 * Writes player log records for role creation and deletion, level-ups, logins and logouts, online
 * counts and account changes. Methods that take a Player read its data at call time, so the logged
 * values are those current when the method runs. Methods taking ids or strings need no player
 * object.
 */
package com.evrabex.log.service;

import com.evrabex.player.data.TPlayer;
import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogPlayerService {

	private static final LogPlayerService instance = new LogPlayerService();

	public static LogPlayerService getInstance() {
		return instance;
	}

	/**
	 * Reads playerID, name and username straight from the TPlayer record. The channel string is
	 * logged as given.
	 */
	public void createPlayer(TPlayer _player, String _publishChannel) {
		LogLine.write(LogPlayerService.class, "createPlayer", "player", _player.playerID + "/" + _player.name,
				"username", _player.username, "publishChannel", _publishChannel);
	}

	public void deleteRole(long _playerId) {
		LogLine.write(LogPlayerService.class, "deleteRole", "playerId", _playerId);
	}

	/**
	 * Takes already-computed statistics; maxTime, minTime and the date are logged as the strings
	 * passed in.
	 */
	public void online(int _avg, int _max, String _maxTime, int _min, String _minTime, String _logDate) {
		LogLine.write(LogPlayerService.class, "online", "avg", _avg, "max", _max, "maxTime", _maxTime, "min", _min,
				"minTime", _minTime, "date", _logDate);
	}

	/**
	 * Logs the level held in the player's data when called, so it should be called after the level
	 * is raised.
	 */
	public void playerLevelUp(Player _player) {
		LogLine.write(LogPlayerService.class, "playerLevelUp", "player", LogLine.player(_player), "level", _player.getData().level);
	}

	/**
	 * totalOnlineTime is read from the player's data at the moment of the call.
	 */
	public void playerLogOnOut(Player _player) {
		LogLine.write(LogPlayerService.class, "playerLogOnOut", "player", LogLine.player(_player),
				"totalOnlineTime", _player.getData().totalOnlineTime);
	}

	/**
	 * Keyed by username rather than player, since account fields belong to the account.
	 */
	public void updateMsisdn(String _username, String _msisdn) {
		LogLine.write(LogPlayerService.class, "updateMsisdn", "username", _username, "msisdn", _msisdn);
	}

	public void updateUnband(String _username) {
		LogLine.write(LogPlayerService.class, "updateUnband", "username", _username);
	}
}
