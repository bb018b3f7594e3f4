/*
 * Decodes message ID 12553 with the same first three fields as TakeOffEquipRequest: slot, target
 * slot and goods ID. It has no location type or spirit ID, and write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 卸下时装
*/
@Comment("卸下时装")
public class TakeOffSuitRequest extends Request{

	private static final long serialVersionUID = 1073845483683313271L;
	
	@Comment("卸下时装的格位")
	public byte slotNum;
	
	@Comment("移动的目标格位，无目标格位填写-1")
	public byte targetSlotNum;
	
	@Comment("卸下时装的物品编号，用于核对")
	public int goodsId;
	
	@Override
	public int getID() {
		return 12553;
	}
	
	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
		targetSlotNum = in.readByte();
		goodsId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
