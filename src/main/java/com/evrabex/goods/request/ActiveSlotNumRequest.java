/*
 * Decodes a slot-activation message under ID 12545. read takes a single signed byte into slotNum,
 * write emits nothing, and getID reports the ID that identifies this message type.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 激活格位请求
*/
@Comment("激活格位请求")
public class ActiveSlotNumRequest extends Request{

	private static final long serialVersionUID = -2324559040964890212L;
	
	@Comment("点击激活的格位")
	public byte slotNum;

	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {

		return 12545;
	}
	
}
