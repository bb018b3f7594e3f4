/*
 * Shared base for the non-equipment goods; it adds no state and only forwards definition and grid
 * to Goods.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.data.TGoods;
import com.evrabex.player.data.TPlayerGrid;

/**
 * 常规物品
 * @see SpecialProp
 * @see Suit
 */
public abstract class NoEquip extends Goods {


	public NoEquip(TGoods data, TPlayerGrid playerGrid) {
		super(data,playerGrid);
	}

}
