/*
 * Moves goods from a source slot to a target slot under message ID 12547. write emits the same six
 * fields in the same order that read consumes them, four bytes and then two ints. A written
 * message therefore reads back field for field.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 移动物品
 *请求id:12547 
 */
@Comment("移动物品")
public class MoveGoodsRequest extends Request {

	private static final long serialVersionUID = 8317149678266229820L;
	@Comment("原位置")
	public byte srcLocation;
	@Comment("目标位置")
	public byte targetLocation;
	@Comment("原格位")
	public byte srcSlotNum;
	@Comment("目标格位")
	public byte targetNum;
	@Comment("原格位物品编号")
	public int srcGoodsId;
	@Comment("目标格位物品编号")
	public int targetGoodsId;
	@Override
	public void read(INetDataInput in) throws IOException {
		srcLocation = in.readByte();
		targetLocation = in.readByte();
		srcSlotNum = in.readByte();
		targetNum = in.readByte();
		srcGoodsId = in.readInt();
		targetGoodsId = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// This order must mirror read exactly: locations, then slots, then goods IDs. Swapping the
		// first two lines, for example, would make the reader take the target location as the
		// source.
		out.writeByte(srcLocation);
		out.writeByte(targetLocation);
		out.writeByte(srcSlotNum);
		out.writeByte(targetNum);
		out.writeInt(srcGoodsId);
		out.writeInt(targetGoodsId);
	}

	@Override
	public int getID() {
		return 12547;
	}
}
