/*
 * Carries one int, the ID of the commodity to buy, read and written as the single value of the
 * content.
 */
package com.evrabex.npc.fun.trade;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 购买商品
 */
@Comment("购买商品")
public final class BuyCommodity extends NpcFunctionData {

	private static final long serialVersionUID = 1L;
	
	@Comment("商品编号")
	public int itemID;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Must stay the only read, mirroring the single writeInt below.
		this.itemID = in.readInt();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(this.itemID);
	}

	@Override
	public int getID() {
		return 24745;
	}
	
}
