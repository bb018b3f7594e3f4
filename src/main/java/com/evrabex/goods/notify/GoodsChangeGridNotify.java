/*
 * Sends a list of changed bag-grid snapshots together with a flag that says whether those goods
 * were already owned. write and read handle the list first and the boolean second, under ID
 * 0x3156. The constructor starts with an empty list, so write has a list to send even when no
 * snapshots are added.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("物品格位改变通知")
public class GoodsChangeGridNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("返回改变的格位列表")
	public ArrayList<TBagGoodsSnap> goodsChangeGridSnapList;

	@Comment("这些物品是否为已有，默认为新获得")
	public boolean isOwnGoods = false;

	public GoodsChangeGridNotify() {
		goodsChangeGridSnapList = new ArrayList<TBagGoodsSnap>();
	}

	@Override
	public void read(INetDataInput di) throws IOException {
		// Reads in write order: the list, then the flag. Exceptions are printed and rethrown as
		// IOException, so the caller sees the failure.
		try {
			// The cast only checks that the result is an ArrayList, so an element of the wrong
			// type shows up only when that entry is used.
			this.goodsChangeGridSnapList = (ArrayList<TBagGoodsSnap>) di.readList();
			this.isOwnGoods = di.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		oi.writeList(this.goodsChangeGridSnapList);
		oi.writeBoolean(this.isOwnGoods);
	}

	@Override
	public int getID() {
		return 0x3156;
	}
}
