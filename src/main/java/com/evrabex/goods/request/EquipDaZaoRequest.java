/*
 * Decodes message ID 12581 strictly in this order: goodsId, a UTF danLuType string, locationType,
 * spiritID and finally the buQi flag. write adds nothing to the output.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 装备打造请求
 *请求ID: 12581
 */
@Comment("装备打造请求")
public class EquipDaZaoRequest extends Request{

	private static final long serialVersionUID = -3177351649634418838L;
	@Comment("物品编号")
	public int goodsId;
	@Comment("丹炉类型")
	public String danLuType;
	@Comment("位置类型")
	public int locationType;
	@Comment("元神ID")
	public long spiritID;
	@Comment("是补齐请求吗")
	public boolean buQi;
	@Override
	public void read(INetDataInput in) throws IOException {
		goodsId = in.readInt();
		danLuType = in.readUTF();
		locationType = in.readInt();
		spiritID = in.readLong();
		// The flag is read last, so a sender must place it after the spirit ID.
		buQi = in.readBoolean();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {

		return 12581;
	}
	
}
