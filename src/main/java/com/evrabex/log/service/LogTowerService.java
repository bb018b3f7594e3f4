/*
 * Writes a tower-challenge log record with the tower, floor, a caller-built log string and the
 * result.
 */
package com.evrabex.log.service;

import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogTowerService {

	private static final LogTowerService instance = new LogTowerService();

	public static LogTowerService getInstance() {
		return instance;
	}

	/**
	 * _log is appended verbatim after floor, and result is logged as the integer the caller
	 * passes.
	 */
	public void challeng(Player _player, int _towerId, int _floor, String _log, int _result) {
		LogLine.write(LogTowerService.class, "challeng", "player", LogLine.player(_player), "towerId", _towerId, "floor", _floor,
				"log", _log, "result", _result);
	}
}
