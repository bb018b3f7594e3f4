/*
 * Decodes message ID 12582, whose body is one goods ID int, and write emits nothing. The removing
 * counterpart, ID 12583, has no body at all.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 *使用战斗道具请求
 *请求ID:12582
 */
public class PutFightPropRequest extends Request{

	private static final long serialVersionUID = -2729316895641342113L;
	@Comment("物品编号")
	public int goodsId;
	@Override
	public void read(INetDataInput in) throws IOException {
		goodsId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 12582;
	}
}
