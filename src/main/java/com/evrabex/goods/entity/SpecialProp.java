/*
 * Non-equipment good that reports itself usable while storing no dynamic properties and adding
 * nothing to its snapshot. getTypeGoods builds it for TSpecialProp definitions.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TSpecialProp;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;

public class SpecialProp extends NoEquip {

	public SpecialProp(TSpecialProp data,TPlayerGrid playerGrid) {
		super(data,playerGrid);
	}

	@Override
	public void setDynamicProperty() {}

	@Override
	public void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach) {}

	@Override
	public boolean canBeUse() {
		return true;
	}
}
