/*
 * Sends bag snapshots after the bag is tidied. write sends bagGoodsSnapList as a single list
 * through writeList, and getID returns 0x3152 so the receiver can tell which message type to
 * expect.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("背包整理报文")
public class BagPackupNotify extends Notify {

	private static final long serialVersionUID = -799455694864162355L;
	
	@Comment("背包物品快照列表")
	public ArrayList<TBagGoodsSnap> bagGoodsSnapList;
	
	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// The whole list is one field, and how each TBagGoodsSnap entry is laid out depends on the
		// encoding used by writeList.
		oi.writeList(this.bagGoodsSnapList);
	}

	@Override
	public int getID() {
		return 0x3152;
	}
}
