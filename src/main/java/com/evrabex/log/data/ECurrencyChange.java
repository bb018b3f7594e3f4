package com.evrabex.log.data;

import com.evrabex.player.notify.MoneyChangerNotify;

/**
 * 货币变化原因. The tag is the reason byte MoneyChangerNotify sends to the client; reasons without a
 * code of their own there are sent as "other".
 */
public enum ECurrencyChange {
	GOLD_ADD_MAGIC, GOLD_DUNGEON, GOLD_FRIEND, GOLD_GIVE, GOLD_GUILD, GOLD_LIVENESS, GOLD_OTHER, GOLD_PET,
	GOLD_PLAYER, GOLD_SPIRIT, GOLD_TIANSHU, GOLD_TIANSHU_,
	MONEY_ACTIVITY(MoneyChangerNotify.RESON_SOURCE_OF_MONEY_PACKAGE), MONEY_DUNGEON(MoneyChangerNotify.RESON_SOURCE_OF_DUNGEON_AWARD),
	MONEY_EQUIP, MONEY_FUNCTION, MONEY_GUILD, MONEY_LIVENESS, MONEY_OTHER(MoneyChangerNotify.RESON_SOURCE_OF_BUG_COMMODITY),
	MONEY_PET, MONEY_RECHARGE, MONEY_TIANSHU;

	private final byte tag;

	private ECurrencyChange() {
		this(MoneyChangerNotify.RESON_SOURCE_OF_OTHER);
	}

	private ECurrencyChange(byte tag) {
		this.tag = tag;
	}

	public byte getTag() {
		return tag;
	}
}
