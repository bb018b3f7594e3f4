/*
 * Holds four suit slots that a suit's bodypart value indexes when it is put on. That value is
 * written back as the grid's slotNum, and takeOffSuit clears the slot by it. Load-time placement
 * instead trusts the stored slotNum.
 */
package com.evrabex.player.model;

import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.ESuitPosition;
import com.evrabex.goods.data.TSuit;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.entity.Suit;
import com.evrabex.player.data.ELocationType;

public class SuitSlots {
	private Suit[] allSuit;
	
	public SuitSlots(){
		this.allSuit = new Suit[4];
	}
	
	public void initSuitSlots(Goods _suitGoods){
		if(_suitGoods==null){
			return ;
		}
		
		if(allSuit==null){
			allSuit = new Suit[4];
		}
		
		if(_suitGoods.getType()==EGoodsType.SUIT){
			// Goods that are not suits are ignored, and an out-of-range slotNum throws.
			allSuit[_suitGoods.getPlayerGrid().slotNum] = (Suit)_suitGoods;
		}
	}
	
	public Suit getSuitBySlotNum(byte _slotNum) {
		return allSuit[_slotNum];
	}
	
 	public Suit[] getAllSuit(){
		return allSuit;
	}
	
	public void takeOnSuit(Suit _suit){
		ESuitPosition suitPosition = null;
		suitPosition = ((TSuit)_suit.getData()).bodypart;
		allSuit[suitPosition.getValue()] = _suit;
		_suit.getPlayerGrid().slotNum = suitPosition.getValue();
		_suit.getPlayerGrid().setLocationType(ELocationType.SUIT);
	}
	
	public void takeOffSuit(Suit _suit){
		// Only the array entry is cleared; the grid keeps its SUIT location and slotNum.
		allSuit[_suit.getPlayerGrid().slotNum] = null;
	}
}
