/*
 * Writes a partner-recruitment log record. It passes the template id, the three amounts spent and
 * the remaining money to LogLine.write as name/value pairs.
 */
package com.evrabex.log.service;

import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogPartnerService {

	private static final LogPartnerService instance = new LogPartnerService();

	public static LogPartnerService getInstance() {
		return instance;
	}

	public void conscribePartner(Player _player, int _templetId, int _bigMoney, int _money, int _gold, int _balanceMoney) {
		LogLine.write(LogPartnerService.class, "conscribePartner", "player", LogLine.player(_player), "templetId", _templetId,
				"bigMoney", _bigMoney, "money", _money, "gold", _gold, "balanceMoney", _balanceMoney);
	}
}
