/*
 * Writes a soul-creation log record with the currency spent, the remaining money, the chosen
 * description and the new soul.
 */
package com.evrabex.log.service;

import com.evrabex.player.data.Souls;
import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogSoulService {

	private static final LogSoulService instance = new LogSoulService();

	public static LogSoulService getInstance() {
		return instance;
	}

	/**
	 * A null _souls logs new=null. Otherwise the new soul is written as templateId/name.
	 */
	public void createNewSoul(Player _player, int _bigMoney, int _money, int _gold, int _balanceMoney, String _soulDesc, Souls _souls) {
		LogLine.write(LogSoulService.class, "createNewSoul", "player", LogLine.player(_player), "bigMoney", _bigMoney, "money", _money,
				"gold", _gold, "balanceMoney", _balanceMoney, "selected", _soulDesc,
				"new", _souls == null ? null : _souls.templateId + "/" + _souls.name);
	}
}
