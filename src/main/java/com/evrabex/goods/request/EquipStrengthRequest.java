/*
 * Decodes message ID 12578 as a slot byte, goodsId and locationType ints, then spiritID as a long.
 * write emits nothing.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 装备强化请求
*/
@Comment("装备强化请求")
public class EquipStrengthRequest extends Request{

	private static final long serialVersionUID = 528861320651178196L;
	
	@Comment("被强化的物品格位")
	public byte slotNum;
	
	@Comment("被强化的物品编号")
	public int goodsId;
	@Comment("位置类型")
	public int locationType;
	@Comment("元神ID")
	public long spiritID;
	@Override
	public void read(INetDataInput in) throws IOException {
		// This body layout matches TakeOnEquipRequest field for field, so only the ID from getID
		// tells the two apart.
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

		return 12578;
	}
	
}
