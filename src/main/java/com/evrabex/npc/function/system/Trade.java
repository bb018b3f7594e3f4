/*
 * NPC shop function. initData loads the configured shop's commodities from ShopManager into two
 * places: an array, sent whole when the shop opens, and a table by item ID, used to validate
 * purchases. A SaleBagItem request sells a bag item for half its cost value in money. A
 * BuyCommodity request checks VIP level and funds, puts the goods into the bag, and charges only
 * when that succeeds. process returns null after a sale or a purchase.
 */
package com.evrabex.npc.function.system;

import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.log.data.ECurrencyChange;
import com.evrabex.log.data.EGoodsChange;
import com.evrabex.log.service.LogGoodsService;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.npc.fun.trade.BuyCommodity;
import com.evrabex.npc.fun.trade.Commodity;
import com.evrabex.npc.fun.trade.ECostType;
import com.evrabex.npc.fun.trade.ResponseCommodityList;
import com.evrabex.npc.fun.trade.SaleBagItem;
import com.evrabex.npc.function.AbstractFunction;
import com.evrabex.npc.function.system.ability.ShopAbility;
import com.evrabex.npc.service.ShopManager;
import com.evrabex.player.entity.Player;
import com.evrabex.player.service.PlayerService;

import java.util.HashMap;

public class Trade extends AbstractFunction<ShopAbility> {
	
	private Commodity[]						commodityList;
	
	/**
	 * Created in the constructor so it exists even when initData finds no shop list; in that case
	 * every purchase finds no commodity.
	 */
	private HashMap<Integer, Commodity>	commodityTable;
	
	public Trade() {
		commodityTable = new HashMap<Integer, Commodity>();
	}
	
	@Override
	protected void initData(ShopAbility _abilityData) {
		commodityList = ShopManager.getCommodityList(_abilityData.shopID);
		if (commodityList == null) {
			System.out.println("shop goods is null!");
			return;
		}
		for (Commodity commodity : commodityList) {
			commodityTable.put(commodity.getItemID(), commodity);
		}
	}
	
	@Override
	public NpcFunctionData process(Player _player, NpcFunctionData _functionContent) {
		if (_functionContent == null) {// 客户端打开商店。
			return new ResponseCommodityList(commodityList);
		} else if (_functionContent instanceof SaleBagItem) {// 客户端出售
			TGoods itemModel = GoodsService.getInstance().getGoodsModel(((SaleBagItem) _functionContent).itemID);
			if (itemModel == null || !itemModel.canSale) { return null; }
			// The item is removed first, and money is paid only when removal returned it.
			Goods item = GoodsService.getInstance().removeGoods(_player, ((SaleBagItem) _functionContent).gridIndexOfItemInBag, ((SaleBagItem) _functionContent).itemID);
			if (item != null) {
				// Logging errors are swallowed so that a failed log cannot block the payment.
				try {
					// 物品changelog数据
					LogGoodsService.getInstance().goodsChange(_player, item.getData(), item.getPlayerGrid().goodsCount, 0, EGoodsChange.SALE);
				} catch (Exception e) {
				}
				/**
				 * 出售价格为商品原价的0.5
				 */
				float price = item.getData().costValue * 0.5f;
				// Half price is taken per unit, then multiplied by the count and truncated. For
				// example, costValue 15 and 3 units give 7.5 × 3 = 22.5, paid as 22.
				PlayerService.getInstance().addMoney(_player, (int) (price * item.getPlayerGrid().goodsCount), ECurrencyChange.MONEY_FUNCTION);
			}
		} else if (_functionContent instanceof BuyCommodity) {// 客户端购买
			Commodity commodity = commodityTable.get(((BuyCommodity) _functionContent).itemID);
			if (commodity == null) { return null; }
			if(_player.getData().vipLevel < commodity.vipLevel) {
				return null;
			}
			
			// The cost type string is compared with the enum's toString. The total is unit cost
			// times itemNum, so costValue 20 and itemNum 5 need 100 money or gold.
			if(commodity.itemInfo.costType.equals(ECostType.TONG_QIAN.toString())) {
				if(_player.getData().money < commodity.itemInfo.costValue * commodity.itemNum) {
					return null;
				}
			}else if (commodity.itemInfo.costType.equals(ECostType.YUAN_BAO.toString())){
				if(_player.getData().gold < commodity.itemInfo.costValue * commodity.itemNum) {
					return null;
				}
			}
			// Currency is deducted only after the goods are placed, by adding a negative amount of
			// the same cost type.
			if (GoodsService.getInstance().putGoods2Bag(_player, ((BuyCommodity) _functionContent).itemID, commodity.itemNum, true)) {
				try {
					// 物品changelog数据
					LogGoodsService.getInstance().goodsChange(_player, GoodsService.getInstance().getGoodsDataDict().get(((BuyCommodity) _functionContent).itemID), commodity.itemNum, 0, EGoodsChange.BUY_FOR_MONEY);
				} catch (Exception e) {
				}
				if(commodity.itemInfo.costType.equals(ECostType.TONG_QIAN.toString())) {
					PlayerService.getInstance().addMoney(_player, -commodity.itemInfo.costValue * commodity.itemNum, ECurrencyChange.MONEY_OTHER);
				}else if (commodity.itemInfo.costType.equals(ECostType.YUAN_BAO.toString())){
					PlayerService.getInstance().addGold(_player, -commodity.itemInfo.costValue * commodity.itemNum, ECurrencyChange.GOLD_OTHER);
				}
			}
		}
		return null;
	}
	
}
