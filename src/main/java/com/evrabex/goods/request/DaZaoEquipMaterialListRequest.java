/*
 * Decodes the body of message ID 12580 as two ints followed by one long. write sends nothing, so
 * only the inbound direction is defined here.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 打造装备的材料列表请求
 *请求ID:12580 
 */
@Comment("打造装备的材料列表请求")
public class DaZaoEquipMaterialListRequest extends Request{

	private static final long serialVersionUID = 7420180040564494663L;
	@Comment("物品编号")
	public int goodsId;
	@Comment("位置类型")
	public int locationType;
	@Comment("元神ID")
	public long spiritID;
	@Override
	public void read(INetDataInput in) throws IOException {
		// Values are taken by position, so goodsId, locationType and spiritID must be read in the
		// same order the sender wrote them.
		goodsId = in.readInt();
		locationType = in.readInt();
		spiritID = in.readLong();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 12580;
	}
}
