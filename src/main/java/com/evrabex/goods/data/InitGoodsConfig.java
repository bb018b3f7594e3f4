/*
 * Holds one starting-goods entry: a goods id and a count, tied to an occupation and a sex.
 */
package com.evrabex.goods.data;

import com.evrabex.player.data.ESex;
import com.evrabex.share.data.EOccupation;

public class InitGoodsConfig {

	public int goodsId;
	
	public int goodsCount;
	
	public EOccupation occupation;
	
	public ESex sex;
}
