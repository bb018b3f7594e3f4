/*
 * Tells the client that an item was gained. write sends name, quality and count in that order, and
 * getID returns 0x3155.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("物品新增客户端提示报文")
public class GoodsAddTipNotify extends Notify {

	private static final long serialVersionUID = -3952300917013417326L;
	
	@Comment("物品名称")
	public String name;
	
	@Comment("物品品质")
	public String quality;
	
	@Comment("物品获取数量")
	public int count;

	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// The field order is the wire format: two UTF strings, then the int count. A reader must
		// take them in this same sequence, and swapping any two lines would shift the fields after
		// them.
		oi.writeUTF(this.name);
		oi.writeUTF(this.quality);
		oi.writeInt(this.count);
	}

	@Override
	public int getID() {
		return 0x3155;
	}
}
