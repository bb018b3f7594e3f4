/*
 * Decodes message ID 12704 as a slot byte followed by a goods ID int. It is the counterpart of
 * TakeOffSuitRequest but has no target slot, and write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 穿上时装
 *请求ID:12704 
 */
@Comment("穿上时装")
public class TakeOnSuitRequest extends Request{

	private static final long serialVersionUID = -2762643402119458260L;

	@Comment("时装在背包中的格位")
	public byte slotNum;
	
	@Comment("物品编号，用于核对")
	public int goodsId;
	
	@Override
	public int getID() {
		return 12704;
	}
	
	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
		goodsId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}
}
