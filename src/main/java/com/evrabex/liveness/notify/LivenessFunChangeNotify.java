/*
 * Server-to-client message sent when total liveness changes. It carries the total, the VIP cap, a
 * progress string for each function and the cap at the next VIP level. Only write encodes data.
 */
package com.evrabex.liveness.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("总活跃度改变通知(总活跃度，最大限制活跃度，活跃度完成进度)")
public class LivenessFunChangeNotify extends Notify {

	@Comment("总活跃度")
	public int totalLiveness;
	
	@Comment("vip最大限制活跃度，为0不作为")
	public int limitLiveness;
	
	@Comment("活跃度进度字串，格式：功能号#已完成数#总次数#已经添加的活跃度;功能号2#已完成数2#总次数2#已经添加的活跃度2，已经包含了所有已开启的功能")
	public String progressStr;
	
	/**
	 * Example: 0 leaves the client's stored value unchanged, and -1 means the player is already at
	 * the highest VIP level.
	 */
	@Comment("下一级VIP开放的活跃度上限，为0不作为，即原始值不改变，为-1的话表示超过最大VIP，下级VIP没有")
	public int nextVipLevelUpLimit;
	
	@Override
	public int getID() {
		return 13873;
	}

	public void read(INetDataInput in) throws IOException {}

	/**
	 * Fields go out in declaration order: int, int, UTF, int.
	 */
	public void write(INetDataOutput out) throws IOException {

		out.writeInt(totalLiveness);
		out.writeInt(limitLiveness);
		out.writeUTF(progressStr);
		out.writeInt(nextVipLevelUpLimit);

	}

}
