/*
 * Sends a material snapshot list, a list of property strings and a target equipment snapshot, in
 * that order, under ID 0x3157.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.TBagGoodsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("材料物品列表通知")
public class GoodsSnapListNotify extends Notify {

	private static final long serialVersionUID = -3704652229549783349L;
	
	@Comment("物品快照列表")
	public ArrayList<GoodsSnap> goodsSnapList;
	
	@Comment("打造至下级装备增加的基本属性:属性名称 + ':' + 增加的属性值")
	public ArrayList<String> inFightProperty;
	
	@Comment("目标装备快照")
	public TBagGoodsSnap tbagGoodsSnap;
	
	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// Two lists are followed by one object. The receiver must read them in this order, and
		// tbagGoodsSnap uses writeObject because it is a single snapshot rather than a list.
		oi.writeList(this.goodsSnapList);
		oi.writeList(this.inFightProperty);
		oi.writeObject(this.tbagGoodsSnap);
	}

	@Override
	public int getID() {
		return 0x3157;
	}
}
