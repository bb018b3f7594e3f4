/*
 * Outbound message with ID 13623 that sends the player's expression image IDs as one int array
 * through writeIntArray; reading does nothing.
 */
package com.evrabex.chat.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("玩家表情列表通知")
public class PlayerExpressListNotify extends Notify{
	
	@Comment("玩家表情图片编号列表")
	public int[] playerExpressIds;

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeIntArray(playerExpressIds);
	}

	@Override
	public int getID() {
		return 13623;
	}

}
