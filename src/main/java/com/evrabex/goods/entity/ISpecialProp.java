/*
 * Contract for using a special prop definition on a fighter, returning a boolean.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.data.TSpecialProp;
import com.evrabex.share.entity.Fighter;

public interface ISpecialProp {

	public boolean beUsed(Fighter fighter,TSpecialProp tSpecialProp);
	
}
