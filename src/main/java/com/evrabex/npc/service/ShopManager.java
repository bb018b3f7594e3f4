/*
 * Holds shop commodity lists keyed by shop ID, filled by loadData from a spreadsheet, and a
 * per-player repurchase table keyed by unit ID. loadData groups rows by shop in a temporary map
 * and then stores each group as an array, so getCommodityList returns null for a shop with no
 * valid commodities.
 */
package com.evrabex.npc.service;

import com.elvenia.CIO;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.npc.fun.trade.Commodity;
import com.evrabex.util.ExcelLoador;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ShopManager {

	/**
	 * Written only in loadData; a second load replaces the arrays of shops in the new file but
	 * keeps shops missing from it.
	 */
	private final static HashMap<Integer, Commodity[]> shopList = new HashMap<Integer, Commodity[]>();// shopID
	// 回购商品表
	private final static ConcurrentHashMap<Integer, ArrayList<Goods>> repurchaseGoodsTable = new ConcurrentHashMap<Integer, ArrayList<Goods>>();// 玩家unitID

	private ShopManager() {
	}

	
	 
	/**
	 * The last four characters of the path are passed as the file type.
	 */
	public static void loadData(String _filePath) {
		try {
			@SuppressWarnings("unchecked")
			List<Commodity> commodityList = ExcelLoador.getData( 
					CIO.getInputStream(_filePath),
					_filePath.substring(_filePath.length() - 4),
					Commodity.class );
			HashMap<Integer , ArrayList<Commodity>> tempShopTable = new HashMap<Integer, ArrayList<Commodity>>();
			for (Commodity commodity : commodityList) {
				if ( commodity == null )
					continue;
				// Each commodity gets a goods snapshot, and rows whose item ID yields none are
				// skipped.
				commodity.itemInfo = GoodsService.getInstance().getGoodsModelSnap( commodity.getItemID() );
				if ( commodity.itemInfo == null )
					continue;
				ArrayList<Commodity> commodities = tempShopTable.get( commodity.getShopID() );
				if ( commodity.itemInfo == null ) {
					System.out.println( "商品信息：：" + commodity.getItemID());
				}
				if ( commodities == null ) {
					commodities = new ArrayList<Commodity>();
					tempShopTable.put( commodity.getShopID() , commodities );
				}
				commodities.add( commodity );
			}
			for (int shopID : tempShopTable.keySet()) {
				ArrayList<Commodity> commodities = tempShopTable.get( shopID );
				// The array is sized exactly, so toArray fills it in place.
				Commodity[] shop = new Commodity[ commodities.size() ];
				shopList.put( shopID , commodities.toArray( shop ) );
			}
			
		} catch (Exception e) {
			LogServer.error( ShopManager.class , e );
		}
	}

	public static Commodity[] getCommodityList(int _shopID) {
		return shopList.get(_shopID);
	}

	
	///////////////////////////////////// 回购 ////////////////////////////////////////

	public static void putRepurchaseGoods(int _playerUnitID, Goods _goods) {
	}

	/** 得到一个回购列表 */
	public static ArrayList<Goods> getRepurchaseGoodsList(int _playerUnitID) {
		// Returns null for players with no entry.
		return repurchaseGoodsTable.get(_playerUnitID);
	}

}
