/*
 * Inbound request with ID 13569 whose only payload is one int image ID, read here and consumed by
 * BuyExpressHandler; write sends nothing.
 */
package com.evrabex.chat.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("购买表情请求")
public class BuyExpressRequest extends Request{
	
	@Comment("表情图片编号")
	public int expressImgId;

	@Override
	public void read(INetDataInput in) throws IOException {
		expressImgId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		
	}
	
	@Override
	public int getID() {
		return 13569;
	}

}
