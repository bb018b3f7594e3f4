/*
 * Decodes message ID 12550 as a slot byte, then the goods ID int used to check the item in that
 * slot. write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 道具使用请求
*/
@Comment("道具使用请求")
public class PropUseRequest extends Request{

	private static final long serialVersionUID = -5585855949179454127L;
	
	@Comment("使用的格位")
	public byte slotNum;
	
	@Comment("物品编号，用于核对")
	public int goodsId;

	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
		// The goods ID is read after the slot, so the sender must put the slot byte first.
		goodsId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {

		return 12550;
	}
	
}
