/*
 * Request naming one VIP level whose gift pack is to be viewed; the level is a single int read and
 * written symmetrically, and ViewGiftPackHandler passes it to VipService.
 */
package com.evrabex.vip.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 查看vip礼包
 * 
 */
@Comment("查看VIP礼包")
public class ViewGiftPackRequest extends Request {
	@Comment("VIP等级")
	public int vipLevel;

	public ViewGiftPackRequest() {
	}

	@Override
	public int getID() {
		return 14608;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		vipLevel = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(vipLevel);
	}
}
