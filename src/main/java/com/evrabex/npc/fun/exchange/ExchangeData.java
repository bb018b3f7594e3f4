/*
 * Describes one exchange entry: writeContent emits the five annotated public fields in a fixed
 * order, while shopID, goodsID, costGoods and costMap live only on the object, reached through
 * accessors, and are never written.
 */
package com.evrabex.npc.fun.exchange;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@Comment("兑换信息")
public class ExchangeData extends NpcFunctionData {

	private static final long serialVersionUID = 1L;

	@Comment("需要的VIP等级，为0在客户端则不显示，否则显示")
	public byte vipLevel;
	@Comment("兑换物品快照")
	public GoodsSnap targetItem;
	@Comment("兑换物品数量")
	public int goodsNum;
	@Comment("能否兑换（true可以兑换）")
	public boolean canExchange;
	@Comment("兑换需要物品信息")
	public ArrayList<GoodsSnap> costItemInfos;
	
	private int shopID;
	
	private int goodsID;

	private String costGoods;
    private HashMap<Integer, Short> costMap;
	
	public int getShopID() {
		return shopID;
	}

	public void setShopID(int shopID) {
		this.shopID = shopID;
	}
	
	public int getGoodsID() {
		return goodsID;
	}
	
	public void setGoodsID(int goodsID) {
		this.goodsID = goodsID;
	}
	
	public String getCostGoods() {
		return costGoods;
	}

	/**
	 * Returns the stored map itself, so changes the caller makes are seen by this object too.
	 */
	public HashMap<Integer, Short> getCostMap() {
		return this.costMap;
	}
	
    /**
     * Stores the caller's map reference itself, not a copy.
     */
    public void setCostMap(HashMap<Integer, Short> costMap) {
		this.costMap = costMap;
	}
    
	@Override
	public int getID() {
		return 24749;
	}

	@Override
	public void readContent(INetDataInput _in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		// Written order: one byte, the item snapshot object, an int count, a boolean, then the
		// cost list.
		_out.writeByte(this.vipLevel);
		_out.writeObject(targetItem);
		_out.writeInt(this.goodsNum);
		_out.writeBoolean(this.canExchange);
		_out.writeList(this.costItemInfos);
	}

}
