/*
 * Decodes message ID 12584, whose body is one int holding the goods ID. write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 *寻找物品材料请求
 *请求ID:12584
 */
public class FindMaterialRequest extends Request{

	private static final long serialVersionUID = 3130198307779995644L;
	@Comment("物品ID")
	public int goodsId;
	@Override
	public void read(INetDataInput in) throws IOException {
		// PutFightPropRequest uses the same single-int body, so the value from getID is what
		// separates the two.
		goodsId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 12584;
	}
}
