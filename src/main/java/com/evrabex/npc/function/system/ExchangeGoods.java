/*
 * NPC function that swaps goods in the player's bag for other goods. It uses the exchange table
 * NpcService holds for the configured shop ID, keyed by the ID of the goods obtained. An empty
 * request yields the list of offers tailored to the player, and an NpcExchange request performs
 * one swap. Both paths read the same shared table, and process returns null for any other request
 * type.
 */
package com.evrabex.npc.function.system;

import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.exception.BagIsFullException;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.fun.exchange.ExchangeData;
import com.evrabex.npc.fun.exchange.ExchangeList;
import com.evrabex.npc.fun.exchange.NpcExchange;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.system.ability.ExchangeGoodsAbility;
import com.evrabex.npc.service.NpcService;
import com.evrabex.player.entity.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeGoods extends AbstractFunction<ExchangeGoodsAbility>{
	/**
	 * Set once in initData; it selects which table in NpcService's exchange map this NPC uses.
	 */
	private int shopID;
	@Override
	protected void initData(ExchangeGoodsAbility _data) {
		shopID = _data.shopID;
	}

	@Override
	public NpcFunctionData process(Player _player, NpcFunctionData _functionContent) {
		if(_functionContent == null) {
			return exchageList(_player);
		}else if(_functionContent instanceof NpcExchange){
			return exchange(_player,(NpcExchange)_functionContent);
		}
		return null;
	}
	
	private NpcFunctionData exchageList(Player _player) {
		HashMap<Integer, ExchangeData> tmpMap = NpcService.getInstance().getExchageMap().get(shopID);
		ArrayList<ExchangeData> list = null;
		// With no table or an empty one, list stays null, and the reply carries a null list rather
		// than an empty one.
		if(tmpMap!=null&&tmpMap.size()!=0){
			list = new ArrayList<ExchangeData>();
			ExchangeData data = null;
			ArrayList<GoodsSnap> gs = null;
			HashMap<Integer,Short> cont = null;
			for(Map.Entry<Integer, ExchangeData> entry : tmpMap.entrySet()) {
				// A fresh ExchangeData is built per entry, so the per-player flags do not change
				// the shared table entry.
				data = new ExchangeData();
				data.targetItem = GoodsService.getInstance().getGoodsModelSnap(entry.getKey());
				data.vipLevel = entry.getValue().vipLevel;
				data.canExchange = true;
				data.goodsNum=entry.getValue().goodsNum;
				if(_player.getData().vipLevel < data.vipLevel) {
					data.canExchange = false;
				}
				
				cont = entry.getValue().getCostMap();
				if(cont!=null && cont.size()>0){
					gs = new ArrayList<GoodsSnap>();
					GoodsSnap goodsTmp = null;
					GoodsSnap goods = null;
					for(Map.Entry<Integer, Short> ce : cont.entrySet()){
						goodsTmp = GoodsService.getInstance().getGoodsModelSnap(ce.getKey());
						if(goodsTmp!=null){
							// Copied field by field instead of reusing the shared snapshot,
							// because needCount and bagCount are set per player here.
							goods = new GoodsSnap();
							goods.goodsId = goodsTmp.goodsId;
							goods.canUse = goodsTmp.canUse;
							goods.canDrop = goodsTmp.canDrop;
							goods.canSale = goodsTmp.canSale;
							goods.icon = goodsTmp.icon;
							goods.name = goodsTmp.name;
							goods.description = goodsTmp.description;
							goods.goodsQuality = goodsTmp.goodsQuality;
							goods.goodsType = goodsTmp.goodsType;
							goods.costType = goodsTmp.costType;
							goods.costValue = goodsTmp.costValue;
							goods.needCount = ce.getValue();
							goods.bagCount = (short) _player.getBag().getGoodsCount(ce.getKey());
							// For example, needing 3 of a cost item with 2 in the bag marks the
							// offer as not exchangeable; the VIP check above can also clear the
							// flag.
							if(goods.needCount>goods.bagCount){
								data.canExchange = false;
							}
							gs.add(goods);
						}
					}
				}
				data.costItemInfos = gs;
				list.add(data);
			}
		}
		ExchangeList exchangeList = new ExchangeList();
		exchangeList.exchangeDatas = list;
		return exchangeList;
	}
	
	private NpcFunctionData exchange(Player _player,NpcExchange _npcExchange){
		HashMap<Integer, ExchangeData> tmp = NpcService.getInstance().getExchageMap().get(shopID);
		ExchangeData exchangeData = null;
		if(tmp!=null){
			exchangeData = tmp.get(_npcExchange.itemID);
			if(exchangeData == null || _player.getData().vipLevel < exchangeData.vipLevel) {
				return null;
			}
			// The call is made only for its BagIsFullException, which ends the swap before
			// anything is taken.
			try {
				_player.getBag().getCanUseSlotNum();
			} catch (BagIsFullException e) {
				return null;
			}
			HashMap<Integer,Short> cm = exchangeData.getCostMap();
			// Every cost is verified before any is removed, so a shortfall on one item leaves the
			// bag untouched.
			for(Map.Entry<Integer, Short> entry : cm.entrySet()) {
				if(_player.getBag().getGoodsCount(entry.getKey()) < entry.getValue()) {
					return null;
				}
			}
			for(Map.Entry<Integer, Short> entry : cm.entrySet()) {
				GoodsService.getInstance().removeGoodsByGoodsId(_player, (int) entry.getKey(), (short) entry.getValue());
			}
			// Gives goodsNum of the target goods once all costs are removed; this path returns
			// null in every case.
			GoodsService.getInstance().putGoods2Bag(_player, exchangeData.getGoodsID(), exchangeData.goodsNum, true);
		}
        return null;
	}

}
