/*
 * A singleton that writes the currency log records. Each method passes LogLine a record name
 * followed by name/value pairs. Player-based methods describe the player through LogLine.player,
 * while recharge takes a bare player ID.
 */
package com.evrabex.log.service;

import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.data.ECurrencyType;
import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogCurrencyService {

	private static final LogCurrencyService instance = new LogCurrencyService();

	public static LogCurrencyService getInstance() {
		return instance;
	}

	/**
	 * Records how many energy purchases were made and the amounts involved in one call.
	 */
	public void buyDungeonPower(Player _player, int _count, int _bigMoney, int _dungeonPower, int _gold) {
		LogLine.write(LogCurrencyService.class, "buyDungeonPower", "player", LogLine.player(_player), "count", _count,
				"bigMoney", _bigMoney, "dungeonPower", _dungeonPower, "gold", _gold);
	}

	/**
	 * Every card field arrives as a String and is logged as given.
	 */
	public void charge(Player _player, String _amount, String _serverIp, String _cardSN, String _cardPW, String _cardTypeCombine,
			String _channelId, String _key, String _country) {
		// The card password and the signing key stay out of the log.
		LogLine.write(LogCurrencyService.class, "charge", "player", LogLine.player(_player), "amount", _amount, "serverIp", _serverIp,
				"cardSN", _cardSN, "cardType", _cardTypeCombine, "channelId", _channelId, "country", _country);
	}

	public void currencyChange(Player _player, ECurrencyChange _reason, int _amount, ECurrencyType _type) {
		// The reason and the type are passed as enum constants, not as ECurrencyChange's tag byte.
		LogLine.write(LogCurrencyService.class, "currencyChange", "player", LogLine.player(_player), "reason", _reason,
				"amount", _amount, "type", _type);
	}

	public void moneyTreeUpgrade(Player _player, int _level) {
		LogLine.write(LogCurrencyService.class, "moneyTreeUpgrade", "player", LogLine.player(_player), "level", _level);
	}

	/**
	 * Takes only the player ID, so it can log without a Player object.
	 */
	public void recharge(long _playerId, String _channelId, int _rmb, int _gold, int _channel, int _chargeType) {
		LogLine.write(LogCurrencyService.class, "recharge", "playerId", _playerId, "channelId", _channelId, "rmb", _rmb,
				"gold", _gold, "channel", _channel, "chargeType", _chargeType);
	}
}
