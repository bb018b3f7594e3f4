/*
 * Describes one item on sale: snapshot, per-sale count and VIP level are read and written in the
 * same order, while shopID and itemID stay on the object only.
 */
package com.evrabex.npc.fun.trade;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 商品
 */
@Comment("商品")
public class Commodity extends NpcFunctionData {

	private static final long serialVersionUID = 1L;
	
	@Comment("物品快照")
	public GoodsSnap itemInfo;
	@Comment("单次出售的数量")
	public int itemNum;
	@Comment("需要的VIP等级，为0在客户端则不显示，否则显示")
	public byte vipLevel;
	
	/**
	 * Protected with getters only; subclasses or same-package code must set them.
	 */
	protected int shopID;
	protected int itemID;
	
	public int getShopID() {
		return shopID;
	}
	
	public int getItemID() {
		return itemID;
	}

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Any failure is passed on to the caller as an IOException.
		try {
			// A null result casts fine and leaves itemInfo null; another type throws
			// ClassCastException, which is wrapped below, whereas an IOException is rethrown
			// unchanged.
			this.itemInfo = (GoodsSnap) in.readObject();
			this.itemNum = in.readInt();
			this.vipLevel = in.readByte();
		} catch (Exception e) {
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			throw new IOException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeObject(this.itemInfo);
		out.writeInt(this.itemNum);
		out.writeByte(this.vipLevel);
	}

	@Override
	public int getID() {
		return 24746;
	}
	
}
