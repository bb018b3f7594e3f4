/*
 * Reply, id 28755, to an attention action. It carries the updated count, the target player id, the
 * action type and the sender's remaining uses.
 */
package com.evrabex.album.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.album.data.AttentionType;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class SubmitAttentionNotify extends Notify{
	private static final long serialVersionUID = -6152839574887403551L;
	@Comment("当前交互类型更新后的数值")
	public int count;
	@Comment("玩家id")
	public long playerId;
	@Comment("请求的交互类型")
	public AttentionType requestType; 
	@Comment("当前交互类型剩余可操作次数")
	public int remainderCount;
	public void read(INetDataInput in) throws IOException {
		
	}

	/**
	 * Wire order is count, playerId, requestType, remainderCount; the client must decode in
	 * exactly this order.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(count);
		out.writeLong(playerId);
		out.writeEnum(requestType);
		out.writeInt(remainderCount);
	}

	@Override
	public int getID() {
		return 28755;
	}

}
