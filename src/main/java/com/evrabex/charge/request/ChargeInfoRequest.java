/*
 * Incoming request for charge information; read decodes a single UTF string into channelId, its
 * only field, and getID returns its fixed message id.
 */
package com.evrabex.charge.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 充值信息请求
 */
public class ChargeInfoRequest extends Request {

	@Comment("渠道编号")
	public String channelId;

	@Override
	public void read(INetDataInput ndi) throws IOException {
		channelId = ndi.readUTF();
	}

	@Override
	public void write(INetDataOutput ndo) throws IOException {
	}

	@Override
	public int getID() {
		return 34050;
	}

}
