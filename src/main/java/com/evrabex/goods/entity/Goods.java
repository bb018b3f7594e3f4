/*
 * Wraps a goods definition (TGoods) together with the grid record (TPlayerGrid) that places it in
 * a player's storage. getTypeGoods picks the concrete subclass from the definition's runtime
 * class, and copyGoods reuses it after cloning the grid for another player. getSnap fills slot
 * fields from the grid, then lets the subclass add dynamic data through fillDynamicSnap.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.data.EGoodsType;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.goods.data.TConsumeProp;
import com.evrabex.goods.data.TEquip;
import com.evrabex.goods.data.TGoods;
import com.evrabex.goods.data.TMaterial;
import com.evrabex.goods.data.TSpecialProp;
import com.evrabex.goods.data.TSuit;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.entity.Player;

import java.io.Serializable;

public abstract class Goods implements Serializable {
	protected TGoods data; 
	protected TPlayerGrid playerGrid;
	
	/**
	 * 实例化该实例必须提供对应的TGoods 和 TPlayerGrid对象.
	 * @param _data
	 * @param playerGrid
	 */
	public Goods(TGoods _data, TPlayerGrid playerGrid) { 
		this.data = _data;
		this.playerGrid = playerGrid;
	}
	
	public TGoods getData(){
		return data;
	}

    public String getName(){
    	return null;
    }
    
	/**
	 * 返回对应的TPlayerGrid数据对象
	 */
	public TPlayerGrid getPlayerGrid() {
		return playerGrid;
	}
	
	/**
	 * 通过当前TPlayerGrid生成一个新的Goods实例, 这要求playerGrid不为null
	 */
	public Goods copyGoods(TPlayer _player) throws Exception{
		// Builds a new grid record that copies the slot, count, location and expiry but takes
		// playerID from _player. The copy belongs to that player while sharing this instance's
		// TGoods definition. It throws NullPointerException when playerGrid is null.
		TPlayerGrid playerGridNew = new TPlayerGrid();
		playerGridNew.id = this.playerGrid.id;
		playerGridNew.spiritID = this.playerGrid.spiritID;
		playerGridNew.goodsId = this.playerGrid.goodsId;
		playerGridNew.goodsCount = this.playerGrid.goodsCount;
		playerGridNew.locationType = this.playerGrid.locationType;
		playerGridNew.playerID = _player.playerID;
		playerGridNew.slotNum = this.playerGrid.slotNum;
		playerGridNew.endTime = this.playerGrid.endTime;
		
		Goods goods =  Goods.getTypeGoods(this.data, playerGridNew);
		return goods;
	}
	
	/**
	 * 该物品是否是装备
	 */
	public boolean isEquip(){
		return getData() instanceof TEquip;
	}
	
	public EGoodsType getType() {
		return data.getType();
	}
	
	public void setData(TGoods data){
		this.data = data;
	}
	public abstract boolean canBeUse();

	public TBagGoodsSnap getSnap(Player _player){
		TBagGoodsSnap bagGoodsSnap = new TBagGoodsSnap();
		GoodsSnap tGoodsSnap = getData().getTGoodsSnap();
		
		if (this.getPlayerGrid() != null) {
			bagGoodsSnap.count = getPlayerGrid().goodsCount;
			// Both values are narrowed to byte, so anything above 127 wraps, e.g. slot 200 becomes
			// -56; without a grid these snapshot fields keep their defaults.
			bagGoodsSnap.containerType = (byte) getPlayerGrid().locationType.getValue();
			bagGoodsSnap.slotIndex = (byte) this.getPlayerGrid().slotNum;
			bagGoodsSnap.spiritID = this.getPlayerGrid().spiritID;
			bagGoodsSnap.endTime = this.getPlayerGrid().endTime;
		}
		// Runs even when there is no grid, so _player must be non-null.
		fillDynamicSnap(tGoodsSnap, _player.getData(), _player.getAttachData());
		bagGoodsSnap.snap = tGoodsSnap;

		return bagGoodsSnap;
	}
	

	 
	public abstract void setDynamicProperty();
	/**  
	 * 根据类型得到相应的物品实例对象  	
	 * 
	 * @param goods
	 * @param playerGrid
	 */
	public static Goods getTypeGoods(TGoods goods,TPlayerGrid playerGrid) throws Exception{
		
		// Dispatches on the definition's runtime class; any other TGoods subtype yields null,
		// which copyGoods returns unchanged, and TaskProp is never created here.
		if (goods instanceof TEquip) {
			return new Equip((TEquip)goods,playerGrid);
		}else if (goods instanceof TConsumeProp) {
			return new ConsumeProp((TConsumeProp)goods,playerGrid);
		}else if (goods instanceof TMaterial) {
			return new Material((TMaterial)goods,playerGrid);
		}else if (goods instanceof TSpecialProp) {
			return new SpecialProp((TSpecialProp)goods,playerGrid);
		}
		else if (goods instanceof TSuit) {
			return new Suit((TSuit)goods,playerGrid);
		}

		return null;
	}
	

    public abstract void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach);
}
