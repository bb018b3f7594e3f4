/*
 * Snapshot of one spirit's equipment slots: the spirit id, then a list of bag-goods snapshots for
 * the items equipped. Read order matches write order.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

@Comment("元神装备栏")
public class SpiritEquipSlotsSnap extends NetData{
	
	@Comment("元神ID")
	public long spiritID;
	
	@Comment("元神装备栏快照，装备中的物品")
	public ArrayList<TBagGoodsSnap> spiritEquipSlotsSnap;
	
	@Override
	public void readContent(INetDataInput in) throws IOException {
		// A failure here or in readList reaches the caller.
		spiritID = in.readLong();
		try {
			spiritEquipSlotsSnap = in.readList();
		} catch (Exception e) {
			// Non-IO exceptions are wrapped, so only an IOException leaves the method; spiritID is
			// already set by then.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeLong(spiritID);
		out.writeList(spiritEquipSlotsSnap);
	}

	@Override
	public int getID() {
		return 12720;
	}

}
