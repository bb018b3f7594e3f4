/*
 * Request carrying one int, giftId, which read fills from the incoming stream; write emits
 * nothing, so an instance built locally goes out with no payload.
 */
package com.evrabex.liveness.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("查看礼包内容请求")
public class ViewGiftContentRequest extends Request{
	@Comment("礼包号")
	public int giftId;
	@Override
	public int getID() {
		return 13827;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		giftId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}

}
