/*
 * Chest item ability whose action always succeeds; the real roll is in action2. For a player,
 * action2 first checks the open chance, then picks one item by weight. It returns an array of that
 * item's id and count, or null when the chance misses or the item data is missing.
 */
package com.evrabex.goods.ability;

import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.elvenia.rpg.item.anno.ItemType;
import com.elvenia.rpg.template.ability.ItemRateCollection;
import com.g2d.annotation.Property;
import com.evrabex.player.entity.Player;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.ability.GameAbility;
import com.evrabex.share.entity.Fighter;

import java.util.HashMap;
import java.util.Map;

/**
 * 宝箱
 */
@Property("宝箱")
@ItemType(7)
public class BaoXiangToProp extends GameAbility {
	@Property("道具ID列表")
	public ItemRateCollection item_ids_;		// 道具ID ，权重值
	
	@Property("概率，万分比")
	public int probability;
	
	@Property("需要的钥匙ID")
	@PropertyAdapter(PropertyType.ITEM_ID) 
	public int keyId;
	
	@Override
	public boolean isMultiField(){
		return true;
	}
	
	@Override
	public String toString() {
		return super.toString()+" ["+ item_ids_+"]";
	}
	@Override
	public boolean action(Fighter toucher, Fighter target) {
		return true;
	}
	
	//获得道具id和数量
	public int[] action2(Fighter toucher, Fighter target) {
		if(!(toucher instanceof Player)){
			return null;
		}
		// A probability of 10000 always hits and skips the roll. Otherwise a roll above
		// probability misses; for example, 2501 against 2500 returns null.
		if(probability != 10000){
			if(RandomBuilder.getInt(0,10000) > probability){
				return null;									//概率没命中
			}
		}
		
		int rate;																			//概率值
		Map<Integer,Integer> _weightedMap = new HashMap<Integer,Integer>();
		Map<Integer,Integer> _goodsId2Count = new HashMap<Integer,Integer>();				//key:道具ID  value:道具数量
		
		int n = 0,itemCount;
		if(item_ids_ == null){
			return null;
		}
		if(item_ids_.item_ids_ == null){
			return null;
		}
		// Ids, counts and rates are read by the same index n, so the three vectors must have
		// matching lengths. A repeated id keeps only its last count and rate.
		for(Integer goodsId : item_ids_.item_ids_){						//初始化数据
			itemCount = item_ids_.item_counts_.elementAt(n);
			rate = item_ids_.item_rates_.elementAt(n);
			_weightedMap.put(goodsId, rate);
			_goodsId2Count.put(goodsId, itemCount);
			n++;
		}
		// The id is drawn with weights from the id-to-rate map, and the count returned is the one
		// paired with that id.
		int goodsId = RandomBuilder.weightedRandom(_weightedMap);
		return new int[]{goodsId,_goodsId2Count.get(goodsId)};
	}

	@Override
	public void init() {
		
	}
}
