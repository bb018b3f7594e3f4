/*
 * Decodes message ID 12548 as two ints, goodsId then goodsCount, and writes nothing out.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 物品放入背包请求
*/
@Comment("物品放入背包请求")
public class LayBagRequest extends Request{

	private static final long serialVersionUID = -5399875128252649785L;
	
	@Comment("放入的物品编号")
	public int goodsId;
	@Comment("放入的物品数量")
	public int goodsCount;

	@Override
	public void read(INetDataInput in) throws IOException {
		goodsId = in.readInt();
		// read applies no range check, so a count of zero or a negative count is stored exactly as
		// it arrives.
		goodsCount = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {

		return 12548;
	}
	
}
