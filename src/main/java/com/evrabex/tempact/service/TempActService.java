package com.evrabex.tempact.service;

import com.evrabex.player.entity.Player;
import com.evrabex.share.RandomBuilder;

/**
 * The temporary activity draw that a cleared dungeon runs (DungeonService): a recharge card won by chance.
 * Its settings are its public fields, filled from the TempActService element of conf/server.xml.
 */
public class TempActService {
	private static final TempActService instance = new TempActService();

	/** The recharge card's goods id; its dropGaiLv is the card's face value. */
	public int prize_goods_id;
	/** The chance of winning the card on each clear, out of 10000. */
	public int prize_chance;

	public static TempActService getInstance() {
		return instance;
	}

	/** The goods id the player wins, 0 for none. */
	public int doTempAct(Player _player) {
		return RandomBuilder.getInt(10000) <= prize_chance ? prize_goods_id : 0;
	}
}
