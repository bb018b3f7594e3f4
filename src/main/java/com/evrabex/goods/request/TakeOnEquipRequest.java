/*
 * Decodes message ID 12552 as a slot byte, a goods ID int, a location type int and a spirit ID
 * long. write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 穿上装备
*/
@Comment("穿上装备")
public class TakeOnEquipRequest extends Request{

	private static final long serialVersionUID = 6803667413567863556L;

	@Comment("装备在背包中的格位")
	public byte slotNum;
	
	@Comment("物品编号，用于核对")
	public int goodsId;
	
	@Comment("位置类型")
	public int locationType;
	@Comment("元神ID")
	public long spiritID;
	
	@Override
	public void read(INetDataInput in) throws IOException {
		// The layout matches EquipStrengthRequest, so a body sent under the wrong ID would still
		// decode here without complaint.
		slotNum = in.readByte();
		goodsId = in.readInt();
		locationType = in.readInt();
		spiritID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {

		return 12552;
	}
	
}
