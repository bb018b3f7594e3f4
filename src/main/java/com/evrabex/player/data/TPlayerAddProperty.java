/*
 * Carries a player's bonus combat values keyed by playerID; init() does nothing and getSpice()
 * returns null, unlike TPlayerGrid, which derives a spice string from playerID.
 */
package com.evrabex.player.data;

import com.evrabex.share.data.IIdentity;

import java.io.Serializable;

/**
 * 玩家属性附加数据.
 */

public class TPlayerAddProperty implements IIdentity, Serializable {
	public long playerID;
	/**
	 * 最大生命值.
	 */
	public int maxHp;
	/**
	 * 物攻.
	 */
	public int phyAttack;
	/**
	 * 物防.
	 */
	public int phyDefense;
	/**
	 * 法攻.
	 */
	public int magicAttack;
	/**
	 * 法防 .
	 */
	public int magicDefense;
	/**
	 * 命中.
	 */
	public int mingZhong;
	/**
	 * 闪避.
	 */
	public int shanBi;
	/**
	 * 暴击.
	 */
	public int baoJi;

	public void init() {
	}

	@Override
	public String getSpice() {
		return null;
	}
}
