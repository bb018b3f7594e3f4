/*
 * Non-equipment good that cannot be used, keeps no dynamic properties and adds nothing to its
 * snapshot; getTypeGoods builds it for TMaterial definitions.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TMaterial;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;

public class Material extends NoEquip{

	public Material(TMaterial data,TPlayerGrid playerGrid) {
		super(data,playerGrid);
	}

	@Override
	public void setDynamicProperty() {

	}

	@Override
	public boolean canBeUse() {
		return false;
	}

	@Override
	public void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach) {}

}
