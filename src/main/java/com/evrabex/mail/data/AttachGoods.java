/*
 * Network data for one mail attachment: id, number, qianghuaLevel, a property string and a
 * GoodsSnap object. writeContent and readContent use the same order (three ints, a UTF string,
 * then an object), so a change to one must be mirrored in the other.
 */
package com.evrabex.mail.data;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("附件物品描述")
public class AttachGoods extends NetData {

	@Comment("编号")
	public int id;
	@Comment("数量")
	public int number;
	@Comment("强化等级")
	public int qianghuaLevel;

	@Comment("附灵属性描述")
	public String dynamicPropertyStr;

	@Comment("附件物品对象")
	public GoodsSnap goodsSnap;

	/**
	 * Reads the fields in the order writeContent writes them.
	 */
	public void readContent(INetDataInput in) throws IOException {
		id = in.readInt();
		number = in.readInt();
		qianghuaLevel = in.readInt();
		// TMail's database parser fills this from the fourth '_' field and never sets goodsSnap.
		dynamicPropertyStr = in.readUTF();
		goodsSnap = (GoodsSnap) in.readObject();
	}

	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(id);
		out.writeInt(number);
		out.writeInt(qianghuaLevel);
		out.writeUTF(dynamicPropertyStr);
		out.writeObject(goodsSnap);
	}

	/**
	 * Fixed type id of this message class; TMail returns 20898.
	 */
	public int getID() {
		return 20897;
	}

}
