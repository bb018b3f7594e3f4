/*
 * Decodes message ID 12551 in this order: source slot, target slot, goods ID, source location type
 * and spirit ID. write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 卸下装备
*/
@Comment("卸下装备")
public class TakeOffEquipRequest extends Request{

	private static final long serialVersionUID = -4907948426121501175L;
	
	@Comment("卸下装备的格位")
	public byte slotNum;
	
	@Comment("移动的目标格位，无目标格位填写-1")
	public byte targetSlotNum;
	
	@Comment("卸下装备的物品编号，用于核对")
	public int goodsId;
	
	@Comment("原位置类型")
	public int srcLocationType;
	@Comment("元神ID")
	public long spiritID;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
		// The -1 that means "no target slot" fits here because the byte is signed, while any slot
		// number up to 127 stays positive.
		targetSlotNum = in.readByte();
		goodsId = in.readInt();
		srcLocationType = in.readInt();
		spiritID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {

		return 12551;
	}
	
}
