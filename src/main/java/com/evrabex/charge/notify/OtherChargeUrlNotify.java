/*
 * Message carrying one charge URL string; the one-argument constructor sets it and write sends it
 * as UTF.
 */
package com.evrabex.charge.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 其他通道的充值
 */
public class OtherChargeUrlNotify extends Notify {

	@Comment("充值返回的url")
	public String chargeUrl;

	public OtherChargeUrlNotify() {
		super();
	}

	public OtherChargeUrlNotify(String _chargeUrl) {
		super();
		chargeUrl = _chargeUrl;
	}

	@Override
	public void read(INetDataInput ndi) throws IOException {
	}

	@Override
	public void write(INetDataOutput ndo) throws IOException {
		// This is the only field written, so the message body is just this string.
		ndo.writeUTF(chargeUrl);
	}

	public int getID() {
		return 34133;
	}
}
