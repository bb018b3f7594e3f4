/*
 * Inbound request whose only payload is one int template number. read decodes it into _teampleID,
 * write emits nothing, and getID returns the message identifier.
 */
package com.evrabex.spirit.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class ConscribePartnerRequest extends Request {
	
	@Comment("模版编号")
	public int _teampleID;
	
	@Override
	public void read(INetDataInput in)throws IOException {
		_teampleID = in.readInt();
	}
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}
	
	@Override
	public int getID() {
		return 8594;
	} 
}
