/*
 * Carries one slot byte under message ID 12592. Unlike most requests here, write sends slotNum
 * back out, so read and write form a matching one-byte round trip.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class UnlockFeeRequest extends Request {
	
	public UnlockFeeRequest(){
		super();
	}
	
	@Comment("点击激活的格位")
	public byte slotNum;

	@Override
	public int getID() {
		return 12592;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		slotNum = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeByte(slotNum);
	}
	
}
