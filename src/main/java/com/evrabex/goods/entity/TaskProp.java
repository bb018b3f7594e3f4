/*
 * Non-equipment good that accepts any TGoods definition, cannot be used and adds nothing to its
 * snapshot. getTypeGoods never creates it, so callers construct it directly.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TGoods;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;

public class TaskProp extends NoEquip {

	public TaskProp(TGoods data, TPlayerGrid playerGrid) {
		super(data, playerGrid);
	}

	@Override
	public void setDynamicProperty() {	
	}

	@Override
	public boolean canBeUse() {
		return false;
	}

	@Override
	public void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach) {
		
	}

}
