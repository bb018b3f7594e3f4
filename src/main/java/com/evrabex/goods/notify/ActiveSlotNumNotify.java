/*
 * Sends a list of activated slots to the peer. write puts the byte array activeSlotNumArr on the
 * wire as one byte-array field, and getID tags the message as type 0x3151.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("被激活的格子通知")
public class ActiveSlotNumNotify extends Notify {

	private static final long serialVersionUID = -6626062479218735818L;
	
	@Comment("被激活的格子列表")
	public byte[] activeSlotNumArr;
	
	@Override
	public void read(INetDataInput di) throws IOException {
		
	}
	@Override
	public void write(INetDataOutput oi) throws IOException {
		// The array goes straight to writeByteArray, so its length and its byte values together
		// make up the whole payload.
		oi.writeByteArray(this.activeSlotNumArr);
	}
	@Override
	public int getID() {
		return 0x3151;
	}
}
