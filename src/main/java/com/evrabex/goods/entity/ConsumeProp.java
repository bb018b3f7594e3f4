package com.evrabex.goods.entity;

import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TConsumeProp;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;

public class ConsumeProp extends NoEquip {

	public ConsumeProp(TConsumeProp data,TPlayerGrid playerGrid) {
		super(data,playerGrid);
	}

	@Override
	public void setDynamicProperty() {}

	@Override
	public void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach) {}

	/**
	 * Consumables are always usable. Their snapshot comes from TConsumeProp, so they keep no
	 * dynamic data.
	 */
	@Override
	public boolean canBeUse() {
		return true;
	}
}
