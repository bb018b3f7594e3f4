/*
 * Message reporting to the player who started an interaction what it earned and cost, together
 * with a result status and its extra description. read and write cover the same fields in the same
 * order, so one class serves both directions of the wire.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.mail.data.AttachGoods;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("互动发起方的收益，所有值是参与运算的标的")
public class TillageActiveNotify extends Notify  {


	private static final long serialVersionUID = 1L;

	
	@Comment("好友编号")
	public long friendId = 0;
	
	@Comment("与好友的好友度增加值")
	public int increaseFriendly = 10;

	@Comment("对好友的行动力减少值")
	public int increaseActivies = 1;
	
	@Comment("铜币奖励数量")
	public int money = 0;
	
	@Comment("物品描述")
	public AttachGoods[] attachGoods;
	
	@Comment("经验奖励数量")
	public int exp = 0;
	
	@Comment("互动结果\t1：互动成功\t2：对方容器已满\t3：对方达到日上限")
	public int status = 0;
	
	@Comment("互动结果的补充描述  0：没有描述\t1：双修美女\t2：双休战胜天魔")
	public int statusDesc = 0;
	
	@Comment("互动动作 ")
	public int actionId = 0;
	
	public void read(INetDataInput in) throws IOException {
		try {
			friendId = in.readLong();
			increaseFriendly = in.readInt();
			increaseActivies = in.readInt();
			money = in.readInt();
			// The goods array sits between money and exp on the wire; if the array that is read is
			// not an AttachGoods array, the cast fails and the wrap below turns that failure into
			// an IOException.
			attachGoods = (AttachGoods[]) in.readObjectArray();
			exp = in.readInt();
			status = in.readInt();
			statusDesc = in.readInt();
			actionId = in.readInt();
		} catch (Exception e) {
			// Wrapping keeps IOException as the only checked failure of read, whatever the
			// underlying call throws.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeLong(friendId);
		out.writeInt(increaseFriendly);
		out.writeInt(increaseActivies);
		out.writeInt(money);
		out.writeObjectArray(attachGoods);
		out.writeInt(exp);
		out.writeInt(status);
		out.writeInt(statusDesc);
		out.writeInt(actionId);
	}

	@Override
	public int getID() {
		return 21090;
	}

}
