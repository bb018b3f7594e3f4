/*
 * Carries a single int item ID; readContent and writeContent move just that value, so the content
 * holds nothing else.
 */
package com.evrabex.npc.fun.exchange;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 兑换
 */
@Comment("兑换")
public class NpcExchange extends NpcFunctionData {
	
	private static final long serialVersionUID = 1L;
	
	@Comment("兑换物品编号")
	public int itemID;
	
	@Override
	public int getID() {
		return 24751;
	}
	
	@Override
	public void readContent(INetDataInput _in) throws IOException {
		// The only field; a read replaces any value set before.
		this.itemID = _in.readInt();
	}
	
	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeInt(this.itemID);
	}

}
