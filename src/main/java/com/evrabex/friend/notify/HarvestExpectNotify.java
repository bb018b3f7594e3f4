/*
 * Message reporting, for each of three friend actions, how many times friends did it to the
 * player, the income it yields and a limit given as text.
 */
package com.evrabex.friend.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("收取好友做的互动结果")
public class HarvestExpectNotify extends Notify {
	private static final long serialVersionUID = 1L;

	@Comment("好友对你祈福的总数")
	public int qifuCount = 0;

	@Comment("好友对你打铁的总数")
	public int datieCount = 0;

	@Comment("好友对你双修的总数")
	public int shuangxiuCount = 0;

	@Comment("好友对你祈福的收益")
	public int qifuIncome = 0;

	@Comment("好友对你打铁的收益")
	public int datieIncome = 0;

	@Comment("好友对你双修的收益")
	public int shuangxiuIncome = 0;
	
	/**
	 * The limits are Strings while the counts and incomes are ints, so write sends them with
	 * writeUTF.
	 */
	@Comment("好友对你祈福的次数上限")
	public String qifuLimit;
	
	@Comment("好友对你打铁的次数上限")
	public String datieLimit;
	
	@Comment("好友对你双休的次数上限")
	public String shuangxiuLimit;

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * This order is the wire format: three counts, then three incomes, then three limit strings,
	 * each group in the same action order, and the receiver must read them the same way.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(qifuCount);
		out.writeInt(datieCount);
		out.writeInt(shuangxiuCount);
		out.writeInt(qifuIncome);
		out.writeInt(datieIncome);
		out.writeInt(shuangxiuIncome);
		out.writeUTF(qifuLimit);
		out.writeUTF(datieLimit);
		out.writeUTF(shuangxiuLimit);
	}

	@Override
	public int getID() {
		return 21088;
	}
}
