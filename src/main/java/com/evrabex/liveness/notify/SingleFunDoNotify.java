/*
 * Server-to-client update sent after one liveness function is performed. It carries the player's
 * current liveness and that function's finish count, total count and liveness already added. Only
 * write encodes data.
 */
package com.evrabex.liveness.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("活跃度单个任务执行通知")
public class SingleFunDoNotify extends Notify {

	@Comment("玩家当前活跃度")
	public int currentLiveness;
	
	@Comment("功能ID")
	public int funId;
	
	@Comment("完成次数")
	public int finishTimes;
	
	@Comment("总次数")
	public int totalTimes;
	
	@Comment("已添加的活跃度")
	public int receivedLiveness;
	
	@Override
	public int getID() {
		return 13876;
	}

	public void read(INetDataInput in) throws IOException {}

	/**
	 * Five ints in declaration order; the receiver must read them in the same order.
	 */
	public void write(INetDataOutput out) throws IOException {

		out.writeInt(currentLiveness);
		out.writeInt(funId);
		out.writeInt(finishTimes);
		out.writeInt(totalTimes);
		out.writeInt(receivedLiveness);

	}

}
