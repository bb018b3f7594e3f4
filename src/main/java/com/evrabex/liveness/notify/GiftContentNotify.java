/*
 * Server-to-client message that describes a gift pack's rewards as five amounts followed by three
 * named goods, each with a count. Its class note says the receiver ignores zero values. Only write
 * encodes anything; read leaves every field at its default.
 */
package com.evrabex.liveness.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("礼包内容通知，值为0的不作为")
public class GiftContentNotify extends Notify {

	@Comment("铜币")
	public int money;
	
	@Comment("修为")
	public int xiuWei;
	
	@Comment("元宝")
	public int gold;
	
	@Comment("体力")
	public int tiLi;
	
	@Comment("功勋")
	public int honor;
	
	@Comment("物品ID1")
	public String goodsName1;
	
	@Comment("物品1的数量")
	public int goodsCount1;
	
	@Comment("物品ID2")
	public String goodsName2;
	
	@Comment("物品2的数量")
	public int goodsCount2;
	
	@Comment("物品ID3")
	public String goodsName3;
	
	@Comment("物品3的数量")
	public int goodsCount3;
	
	@Override
	public int getID() {
		// Message type ID 13872 identifies this notify on the wire; the other liveness notifies
		// use 13873 to 13876.
		return 13872;
	}

	public void read(INetDataInput in) throws IOException {}

	/**
	 * The write order is the wire layout: money, xiuWei, gold, tiLi and honor, then each goods
	 * name as UTF followed by its count. Reordering these writes breaks the reader.
	 */
	public void write(INetDataOutput out) throws IOException {

		out.writeInt(money);
		out.writeInt(xiuWei);
		out.writeInt(gold);
		out.writeInt(tiLi);
		out.writeInt(honor);
		out.writeUTF(goodsName1);
		out.writeInt(goodsCount1);
		out.writeUTF(goodsName2);
		out.writeInt(goodsCount2);
		out.writeUTF(goodsName3);
		out.writeInt(goodsCount3);

	}
	
}
