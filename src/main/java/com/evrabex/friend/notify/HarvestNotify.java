/*
 * Message reporting what a player collected from one harvested friend action: which action it was,
 * a money reward, attached goods and an amount of xiuwei.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.data.AttachGoods;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("收取好友做的互动结果")
public class HarvestNotify extends Notify {

	private static final long serialVersionUID = 1L;
	
	@Comment("收取的动作 1：祈福  2：打铁  3：双休")
	public int actionId = 0;
	
	@Comment("铜币奖励数量")
	public int money = 0;
	
	@Comment("物品描述")
	public AttachGoods[] attachGoods;
	
	@Comment("经验奖励数量")
	public int xiuwei = 0;

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * The goods array sits between money and xiuwei on the wire, so a reader must take it as an
	 * object array at that position.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(actionId);
		out.writeInt(money);
		out.writeObjectArray(attachGoods);
		out.writeInt(xiuwei);
	}

	@Override
	public int getID() {
		return 21079;
	}
}
