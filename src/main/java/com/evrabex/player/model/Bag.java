/*
 * Keeps a player's bag as an array of goods where the array index is the slot number; it is sized
 * from the player's bagSize and grows one slot at a time through activeBagSolt. Each method that
 * places goods also writes that index into the goods' grid slotNum, and methods such as
 * removeGoods(Goods) and searchSameGoodsSlotNum read it back, so the index and slotNum must stay
 * equal. Adding first looks for a stack of the same template with room for the whole count,
 * otherwise it takes the lowest empty slot and throws BagIsFullException when none is free.
 * Removing by template drains stacks in slot order. Changes meant for the client are appended as
 * snapshots to a GoodsChangeGridNotify list or to a list the caller passes in.
 */
package com.evrabex.player.model;

import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.entity.Goods;
import com.evrabex.goods.exception.BagIsFullException;
import com.evrabex.goods.notify.GoodsChangeGridNotify;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.entity.Player;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bag {
	private Player player;
	/**
	 * Slots; a null entry means the slot is free. Its length tracks player.getData().bagSize, and
	 * activeBagSolt changes both together.
	 */
	private Goods[] bagGoods; 
	
	public Bag(Player _player){
		this.bagGoods = new Goods[_player.getData().bagSize];
		this.player = _player;
	}
	
	/**
	 * 玩家登陆初始化物品
	 * @param _goods
	 */
	public void initGoods(Goods _goods){
		// The slot comes from the stored grid without a range check, so a slotNum at or beyond
		// bagSize throws ArrayIndexOutOfBoundsException.
		this.bagGoods[_goods.getPlayerGrid().slotNum] = _goods;
	}
	
	/**
	 * 通过格子位置获取物品
	 * @param _slotNum
	 * @return
	 */
	public Goods getGoodsBySlotNum(int _slotNum){
		if(_slotNum<0||_slotNum>=this.bagGoods.length){
			return null;
		}
		return this.bagGoods[_slotNum];
	}
	
	/**
	 * 获取当前玩家背包最大容量
	 * @return
	 */
	public byte getBagMaxSlotNum(){
		return this.player.getData().bagSize;
	}
	
	/**
	 * 获取背包空闲的格子数量
	 * @return
	 */
	public byte getBlankSlotNumSize(){
		// A byte is enough here because the bag size itself is a byte.
		byte i = 0;
		for (Goods goods : bagGoods) {
			if(goods==null){
				i++;
			}
		}
		return i;
	}
	/**
	 * 获取一个可用的格子位置
	 * @return
	 * @throws BagIsFullException 
	 */
	public int getCanUseSlotNum() throws BagIsFullException{
		for (int i = 0; i < this.bagGoods.length; i++) {
			if(bagGoods[i]==null){
				return i;
			}
		}
		// Reached only when every slot is occupied; the add methods let this exception propagate
		// before they change anything.
		throw new BagIsFullException("");
	}
	/**
	 * 通过格子位置移除一个物品
	 * @param _srcGoods
	 */
	public void removeGoods(Goods _srcGoods){
		// Only the array entry is cleared; the goods' grid, including its count and slotNum, is
		// left as it was.
		if(bagGoods[_srcGoods.getPlayerGrid().slotNum]!=null){
			bagGoods[_srcGoods.getPlayerGrid().slotNum] = null;
		}
	}
	
	/**
	 * 参数一物品在背包执行移除逻辑
	 * 参数二为要移除的物品的数量(堆叠数)
	 * @param _srcGoods
	 * @param _deletedCount
	 */
	public void removeGoods(Goods _srcGoods,int _deletedCount){
		// Removing the whole stack frees the slot and leaves the count untouched; a partial
		// removal lowers the count and keeps the goods in place.
		if(isSameCount(_srcGoods,_deletedCount)){
			this.removeGoods(_srcGoods);
		}else{
			_srcGoods.getPlayerGrid().goodsCount -= _deletedCount;
		}
	}
	
	/**
	 * 根据物品id判断背包中否有此物品
	 * @param _itemModelID
	 * @return
	 */
	public boolean existsGoods(int _itemModelID){
		for(Goods goods : bagGoods){
			if(goods!=null){
				if(goods.getData().templet_id==_itemModelID){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 丢弃物品
	 * @return
	 */
	public List<Goods> removeGoods(TGoods _goods,int _goodsCount,GoodsChangeGridNotify _bagChangeListNotify){
		List<Goods> resultList = new ArrayList<Goods>();
		int remainCount = _goodsCount;
		
		// Stacks are drained in slot order. Example: stacks of 5 and 8 of one template, remove 7:
		// the 5-stack is emptied (remainCount 2), then the 8-stack drops to 6 and the method
		// returns.
		for (int i = 0; i < bagGoods.length; i++) {
			if(bagGoods[i]!=null){
				Goods currentGoods = bagGoods[i];
				if(currentGoods.getData().templet_id==_goods.templet_id){
					int currentGoodsCount = currentGoods.getPlayerGrid().goodsCount;
					if(remainCount <= currentGoodsCount){
						this.removeGoods(currentGoods,remainCount);
						
						// The request used up this stack exactly, so its slot is already free; the
						// snapshot reports count 0 and the grid count is zeroed after it.
						if(currentGoodsCount==remainCount){
							TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
							bagGoodsSnap.slotIndex = (byte)currentGoods.getPlayerGrid().slotNum;
							bagGoodsSnap.count = 0;
							bagGoodsSnap.containerType = 1;
							_bagChangeListNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
							currentGoods.getPlayerGrid().goodsCount = 0;
							resultList.add(currentGoods);
							return resultList;
						}
						
						_bagChangeListNotify.goodsChangeGridSnapList.add(currentGoods.getSnap(player));
						resultList.add(currentGoods);
						return resultList;
					}else{
						// This stack is smaller than what is still owed, so it is removed entirely
						// and the search continues with the remainder.
						removeGoods(currentGoods);
						TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
						bagGoodsSnap.slotIndex = (byte)currentGoods.getPlayerGrid().slotNum;
						bagGoodsSnap.count = 0;
						bagGoodsSnap.containerType = 1;
						_bagChangeListNotify.goodsChangeGridSnapList.add(bagGoodsSnap);
						currentGoods.getPlayerGrid().goodsCount = 0;
						resultList.add(currentGoods);
						remainCount -= currentGoodsCount;
						if(remainCount==0){
							return resultList;
						}
					}
				} 
			}
		}
		// If the bag holds fewer goods than requested, every matching stack has been emptied by
		// this point and the shortfall is not reported.
		return resultList;
	}
	
	/**
	 * 移除物品
	 * @param _gridIndexOfItemInBag 格子索引
	 * @param _itemID 物品模板ID
	 * @return
	 */
	public Goods remove(int _gridIndexOfItemInBag,int _itemID){
		// Returns null when the index is out of range, the slot is empty, or the goods there
		// belong to another template.
		if(_gridIndexOfItemInBag<0||_gridIndexOfItemInBag>=bagGoods.length){
			return null;
		}
		
		if((bagGoods[_gridIndexOfItemInBag]!=null)&&(_itemID == bagGoods[_gridIndexOfItemInBag].getData().templet_id)){
			Goods goods = bagGoods[_gridIndexOfItemInBag];
			removeGoods(goods);
			return goods;
		}
		return null;
	}
	
	/**
	 * 扩充背包格子
	 */
	public byte activeBagSolt(){
		// Copies into an array one longer and bumps bagSize; for bagSize 20 the array becomes 21
		// long and 20, the new slot's index, is returned.
		Goods[] goodsArr = new Goods[bagGoods.length+1];
		System.arraycopy(bagGoods, 0, goodsArr, 0, bagGoods.length);
		bagGoods = goodsArr;
		player.getData().bagSize++;
		return (byte)(getBagMaxSlotNum()-1);
	}
	
	/**
	 * 将一个物品放置到背包的可用的格子
	 * @param _tgoods
	 * @param _goodsCount
	 * @param _bagChangeListNotify
	 * @return
	 * @throws Exception
	 */
	public Goods add(TGoods _tgoods,int _goodsCount,GoodsChangeGridNotify _bagChangeListNotify)throws Exception{
		List<Goods> changeGoodsList = new ArrayList<Goods>();
		int canUseSlotNum = 0;
		boolean isNewGrid =false;
		// A count that exceeds the template's maxStack can never fit one slot, so nothing is
		// added.
		if(_tgoods.maxStack<_goodsCount){
			return null;
		}
		
		// Returns a slot only if that stack can take the whole _goodsCount; otherwise it returns
		// -1.
		canUseSlotNum = searchSameGoodsSlotNum(_tgoods.templet_id,_goodsCount);
		
		if(canUseSlotNum==-1){//数组中没有此物品即放到数组中空位中去
			canUseSlotNum = getCanUseSlotNum();
			isNewGrid = true;
		}else{
			Goods vGoods = bagGoods[canUseSlotNum];
			int maxStack = vGoods.getData().maxStack;//最大堆叠数
			int canOverCount = maxStack - vGoods.getPlayerGrid().goodsCount;//i此物品堆叠上限与数组已有物品数量差
			
			if(_goodsCount<=canOverCount){//如果增加数量没有超过当前物品堆叠上限就不需要找新的格子
				vGoods.getPlayerGrid().goodsCount += _goodsCount;
				_bagChangeListNotify.goodsChangeGridSnapList.add(vGoods.getSnap(player));
				changeGoodsList.add(vGoods);
				return vGoods;
			}else{
				canUseSlotNum = getCanUseSlotNum();
				isNewGrid = true;
			}
		}
		
		if(isNewGrid){
			TPlayerGrid playerGrid = new TPlayerGrid();
			// A new grid record is built with an id from GoodsService, and its expiry is now plus
			// validTime minutes; for validTime 60, endTime is one hour from now.
			playerGrid.id = GoodsService.getInstance().getPlayerGridID(player.getData().playerID);
			playerGrid.createTime = new Timestamp(System.currentTimeMillis());
			playerGrid.goodsCount = _goodsCount;
			playerGrid.goodsId = _tgoods.templet_id;
			
			Calendar nowTime = Calendar.getInstance();
			nowTime.add(Calendar.MINUTE, _tgoods.validTime);
			playerGrid.endTime = nowTime.getTime();
			
			playerGrid.setLocationType(ELocationType.BAG);
			playerGrid.playerID = player.getData().playerID;
			// Nothing has been placed yet, so this returns the same free slot as canUseSlotNum.
			playerGrid.slotNum = getCanUseSlotNum();
			playerGrid.updateTime = new Timestamp(System.currentTimeMillis());
			
			Goods vgoods = Goods.getTypeGoods(_tgoods,playerGrid);
			vgoods.setDynamicProperty();
			
			_bagChangeListNotify.goodsChangeGridSnapList.add(vgoods.getSnap(player));
			bagGoods[canUseSlotNum]= vgoods;
			changeGoodsList.add(vgoods);
			return vgoods;
		}
		return null;
	}
	
	/**
	 * 背包整理
	 * @param _goodsSanpList
	 * @return 整理后的物品集合
	 */
	public List<Goods> packup(List<TBagGoodsSnap> _goodsSanpList){
		Goods getTmp;
		int slotStartNum = 0;
		TBagGoodsSnap goodsSnap;
		List<Goods> resultGoodsList = new ArrayList<Goods>();
		if((bagGoods==null)||(bagGoods.length<=0)){
			return resultGoodsList;
		}
		
		//将背包中的道具按照sortNumber分组放入Map中
		Map<Integer, List<Goods>> goodsMap = new HashMap<Integer, List<Goods>>();
		// Groups occupied slots by sortNumber; within a group goods keep their original slot
		// order.
		for(int j=0; j<bagGoods.length; j++){
			getTmp = bagGoods[j];
			if(getTmp!=null){
				
				if(goodsMap.containsKey(getTmp.getData().sortNumber)){
					goodsMap.get(getTmp.getData().sortNumber).add(getTmp);
				}else{
					List<Goods> list = new ArrayList<Goods>();
					list.add(getTmp);
					goodsMap.put(getTmp.getData().sortNumber, list);
				}
			}
		}
		
		//清空背包，为排序后的道具重新定位
		clearPackSlotNum();
		 
		//用冒泡法将sortNumber做升序排列
		Object[] keys = goodsMap.keySet().toArray();
		// Bubble sort of the keys into ascending order. The swap uses sum and difference instead
		// of a temporary, and int wraparound still yields the swapped values.
		for (int i = 0; i < keys.length; i++) {
			for (int j = keys.length-1; j > i; j--) {
				if((Integer)keys[j]<(Integer)keys[j-1]){
					keys[j] = (Integer)keys[j]+(Integer)keys[j-1];
					keys[j-1] = (Integer)keys[j]-(Integer)keys[j-1];
					keys[j] = (Integer)keys[j]-(Integer)keys[j-1];
				}
			}
		}
		
		//从sortNumber最大的开始依次放入背包
		for (int i = keys.length-1; i >=0; i--) {
			List<Goods> goodsList = goodsMap.get(keys[i]);
			
			for (int j = 0; j < goodsList.size(); j++) {
				Goods outerGoods= goodsList.get(j);
				outerGoods.getPlayerGrid().slotNum = slotStartNum;
				
				goodsSnap = outerGoods.getSnap(player);
				_goodsSanpList.add(goodsSnap);
				
				bagGoods[slotStartNum] = outerGoods;
				slotStartNum++;
				resultGoodsList.add(outerGoods);
			}
		}
		
		return resultGoodsList;
	}
	
	/**
	 * 清空背包
	 */
	private void clearPackSlotNum(){
		for (int i = 0; i < bagGoods.length; i++) {
			bagGoods[i] = null;
		}
	}
	
	/**
	 * 将一个物品放置到背包的可用的格子
	 * @param _goods
	 * @return
	 */
	public Goods add(Goods _goods)throws BagIsFullException{
		int canUseSlotNum = 0;
		boolean isNewGrid =false;
		
		// Same placement rule as add(TGoods, ...), but it moves an existing goods object instead
		// of building a new grid.
		canUseSlotNum = searchSameGoodsSlotNum(_goods.getData().templet_id, _goods.getPlayerGrid().goodsCount);
		
		if(canUseSlotNum==-1){//数组中没有此物品即放到数组中空位中去
			canUseSlotNum = getCanUseSlotNum();
			isNewGrid = true;
		}else{
			int maxStack = bagGoods[canUseSlotNum].getData().maxStack;//最大堆叠数
			int canOverCount = maxStack - bagGoods[canUseSlotNum].getPlayerGrid().goodsCount;//i此物品堆叠上限与数组已有物品数量差
			
			if(_goods.getPlayerGrid().goodsCount<=canOverCount){//如果增加数量没有超过当前物品堆叠上限就不需要找新的格子
				// Merging keeps the incoming object in the slot with the combined count. The
				// object that was there is zeroed and returned, so the caller can tell a merge
				// from a fresh placement by which object comes back.
				Goods oldGoods = bagGoods[canUseSlotNum];
				
				_goods.getPlayerGrid().slotNum = canUseSlotNum;
				_goods.getPlayerGrid().setLocationType(ELocationType.BAG);
				_goods.getPlayerGrid().goodsCount += bagGoods[canUseSlotNum].getPlayerGrid().goodsCount;
				bagGoods[canUseSlotNum] = _goods;
				oldGoods.getPlayerGrid().goodsCount = 0;
				
				return oldGoods;
			}else{
				canUseSlotNum = getCanUseSlotNum();
				isNewGrid = true;
			}
		}
		
		if(isNewGrid){
			_goods.getPlayerGrid().slotNum = canUseSlotNum;
			_goods.getPlayerGrid().setLocationType(ELocationType.BAG);
			bagGoods[canUseSlotNum]= _goods;

			return _goods;
		}
		return null;
	}
	
	/**
	 * 改变物品位置信息
	 * @param _goods
	 */
	public void changeLocationAndSlotNum(Goods _goods,int _slotNum){
		_goods.getPlayerGrid().slotNum = _slotNum;
		_goods.getPlayerGrid().setLocationType(ELocationType.BAG);
		bagGoods[_slotNum] = _goods;
	}
	
	/**
	 * 将相同的物品放到同一个格子上
	 * @param _goods
	 * @param _targetGoods
	 * @return
	 */
	public List<Goods> addSameGoods(Goods _goods,Goods _targetGoods){
		List<Goods> changeGoodsList = new ArrayList<Goods>();
		// The old slot is read before slotNum is overwritten; _goods takes the target's slot with
		// the summed count, and the target object is no longer in the array.
		int oldSlotNum = _goods.getPlayerGrid().slotNum;;
		
		_goods.getPlayerGrid().slotNum = _targetGoods.getPlayerGrid().slotNum;;
		_goods.getPlayerGrid().goodsCount += _targetGoods.getPlayerGrid().goodsCount;
		bagGoods[_targetGoods.getPlayerGrid().slotNum] = _goods;
		bagGoods[oldSlotNum] = null;
		changeGoodsList.add(_goods);
		
		return changeGoodsList;
	}
	
	/**
	 * 查找背包中是否有相同的物品
	 * @param _goodsId
	 * @return 找到 返回存在相同物品的slotNum
	 */
	public int searchSameGoodsSlotNum(int _goodsId,int _goodsCount){
		for (int i = 0; i < bagGoods.length; i++) {
			if(bagGoods[i]!=null){
				if(_goodsId==bagGoods[i].getData().templet_id){
					// Only a stack with room for the whole count qualifies; partial fits are
					// skipped, which is why add never splits a count across stacks.
					if(_goodsCount<=bagGoods[i].getData().maxStack-bagGoods[i].getPlayerGrid().goodsCount){
						// Returns the stored slotNum rather than i, which relies on the
						// index-equals-slotNum rule.
						return bagGoods[i].getPlayerGrid().slotNum;
					}
				} 
			}
		}
		return -1;
	}
	
	/**
	 * 通过物品模板id 获取当前背包中此物品数量
	 * @param _goodsId
	 * @return 返回物品总数
	 */
	public int getGoodsCount(int _goodsId){
		int count =0;
		// Non-positive template ids give 0 without scanning.
		if(_goodsId<=0){
			return count;
		}
		
		for (int i = 0; i < bagGoods.length; i++) {
			if(bagGoods[i]!=null){
				if(_goodsId==bagGoods[i].getData().templet_id){
					count += bagGoods[i].getPlayerGrid().goodsCount;
				} 
			}
		}
		return count;
	}
	
	/**
	 * 改变物品格子位置
	 * @param _goods
	 */
	public void changeGoodsSlotNum(Goods _goods,int _slotNum){
		int srcSlotNum = _goods.getPlayerGrid().slotNum;
		int targetSlotNum = _slotNum;
		
		_goods.getPlayerGrid().slotNum = _slotNum;
		// Whatever occupied the target slot is overwritten and no longer held by the array.
		if(bagGoods[srcSlotNum]!=null){
			bagGoods[srcSlotNum] = null;
		}
		bagGoods[targetSlotNum]= _goods;
	}
	
	/**
	 * 交换两个道具位置改变
	 * @param _srcGoods
	 * @param _targetGoods
	 */
	public void exchangeGoodsSlotNum(Goods _srcGoods,Goods _targetGoods){
		// Both slot numbers are read before either grid is changed, so the two goods swap places
		// exactly.
		int srcSlotNum = _srcGoods.getPlayerGrid().slotNum;
		int targetSlotNum = _targetGoods.getPlayerGrid().slotNum;
		
		_srcGoods.getPlayerGrid().slotNum = targetSlotNum;
		_targetGoods.getPlayerGrid().slotNum = srcSlotNum;
		
		bagGoods[srcSlotNum] = _targetGoods;
		bagGoods[targetSlotNum] = _srcGoods;
	}
	
	/**
	 * 找物品堆叠数最小的
	 */
	public Goods searchGoods(int _commonGoodsId){
		Goods minCountGoods = null;
		for(Goods g : bagGoods){
			if(g!=null&&g.getData().templet_id==_commonGoodsId){
				if(minCountGoods==null){
					minCountGoods = g;
				}else{
					// Strict less-than keeps the earliest slot when counts are tied.
					if(g.getPlayerGrid().goodsCount<minCountGoods.getPlayerGrid().goodsCount){
						minCountGoods = g;
					}
				}
			}
		}
		return minCountGoods;
	}
	
	/**
	 * 判断两个物品是否相同数量的堆叠
	 * @param _goods
	 * @param _goodsCount
	 * @return
	 */
	public boolean isSameCount(Goods _goods, int _goodsCount){
		// Equality here decides between freeing the slot and reducing the count in
		// removeGoods(Goods, int).
		if(_goods.getPlayerGrid().goodsCount==_goodsCount){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取背包中所有物品
	 * @return
	 */
	public Goods[] getAllGoods(){
		// Returns the live array, so changes made by the caller change the bag.
		return this.bagGoods;
	}
	
	/**
	 * 批量判断
	 * @param goodsArr
	 * @return
	 */
	public boolean canPut(int[] goodsArr,int[] goodsCountArr){
		// Counts empty slots and returns true once there is one per entry in goodsArr; the counts
		// array is not consulted. An empty goodsArr returns true as soon as one free slot exists.
		int js = 0;
		for (int i = 0; i < bagGoods.length; i++) {
			if(bagGoods[i]==null){
				js++;
				if(js>=goodsArr.length){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 判断背包中是否有可容纳此物品的格子
	 * @return
	 */
	public boolean canPut(int goodsId,int goodsCount){
		// True when any slot is free; the id and count are not checked.
		for(int i=0; i<bagGoods.length; i++){
			if(bagGoods[i]==null){
				return true;
			}
		}
		return false;
	}
}
