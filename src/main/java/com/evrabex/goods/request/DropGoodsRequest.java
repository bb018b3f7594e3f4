/*
 * Decodes message ID 12546, whose body is a single byte naming the slot to drop from. read stores
 * it in slotNum and write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 丢弃物品请求报文
*/
@Comment("丢弃物品请求报文")
public class DropGoodsRequest extends Request{

	private static final long serialVersionUID = -4350050374458607513L;
	
	@Comment("丢弃物品的格位")
	public byte slotNum;

	@Override
	public void read(INetDataInput in) throws IOException {
		// A Java byte is signed, so a sent value of 200 is stored here as -56.
		slotNum = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {

		return 12546;
	}
	
}
