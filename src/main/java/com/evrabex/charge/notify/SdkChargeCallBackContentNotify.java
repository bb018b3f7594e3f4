/*
 * Message holding one SDK charge callback parameter string, set through the one-argument
 * constructor and sent by write.
 */
package com.evrabex.charge.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 需要sdk回调充值通知
 */
public class SdkChargeCallBackContentNotify extends Notify {

	@Comment("sdk充值回调参数")
	public String callbackContent;

	public SdkChargeCallBackContentNotify() {
		super();
	}

	public SdkChargeCallBackContentNotify(String _callbackContent) {
		super();
		callbackContent = _callbackContent;
	}

	@Override
	public void read(INetDataInput ndi) throws IOException {
	}

	@Override
	public void write(INetDataOutput ndo) throws IOException {
		// This string is the only field written, so the receiver reads a single UTF value.
		ndo.writeUTF(callbackContent);
	}

	public int getID() {
		return 34132;
	}
}
