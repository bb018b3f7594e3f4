/*
 * Writes guild log records for hunting, income and praying. Each record names the player and the
 * guild as "id/name" pairs and passes them to LogLine.write, which sends one line to LogServer.
 */
package com.evrabex.log.service;

import com.evrabex.guild.data.TGuildData;
import com.evrabex.player.entity.Player;

/** 日志: writes the records of this kind through LogServer. */
public class LogGuildService {

	private static final LogGuildService instance = new LogGuildService();

	public static LogGuildService getInstance() {
		return instance;
	}

	/**
	 * The three results are joined with commas into one value, so results 1, 0 and 3 log as
	 * result=1,0,3. The guild text is read from TGuildData's id and name, so _guild must not be
	 * null.
	 */
	public void hunt(Player _player, TGuildData _guild, int _result0, int _result1, int _result2, int _cost, int _honor) {
		LogLine.write(LogGuildService.class, "hunt", "player", LogLine.player(_player), "guild", _guild.id + "/" + _guild.name,
				"result", _result0 + "," + _result1 + "," + _result2, "cost", _cost, "honor", _honor);
	}

	public void income(Player _player, TGuildData _guild, int _salary) {
		LogLine.write(LogGuildService.class, "income", "player", LogLine.player(_player), "guild", _guild.id + "/" + _guild.name,
				"salary", _salary);
	}

	/**
	 * All nine numbers are logged exactly as given, in parameter order after the guild; nothing
	 * here checks or sums them.
	 */
	public void pray(Player _player, TGuildData _guild, int _gold, int _money, int _exp, int _guildExp, int _honor, int _tguildExp,
			int _level) {
		LogLine.write(LogGuildService.class, "pray", "player", LogLine.player(_player), "guild", _guild.id + "/" + _guild.name,
				"gold", _gold, "money", _money, "exp", _exp, "guildExp", _guildExp, "honor", _honor, "tguildExp", _tguildExp,
				"level", _level);
	}
}
