/*
 * Names one bag item to sell by two ints, its grid position in the bag and its item ID.
 */
package com.evrabex.npc.fun.trade;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

/**
 * @category 出售背包内的物品
 */
@Comment("出售背包内的物品")
public final class SaleBagItem extends NpcFunctionData {
	
	private static final long serialVersionUID = 1L;

	@Comment("物品在背包内的位置")
	public int gridIndexOfItemInBag;
	@Comment("物品编号")
	public int itemID;

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// Grid index is read before item ID, mirroring writeContent; swapping either side alone
		// would exchange the two values.
		this.gridIndexOfItemInBag = in.readInt();
		this.itemID = in.readInt();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(this.gridIndexOfItemInBag);
		out.writeInt(this.itemID);
	}

	@Override
	public int getID() {
		return 24748;
	}
	
}
