/*
 * Reports the result of unbinding a phone number as a single int. Per the field note, 1 means
 * success and 2 means failure, and getID returns 330 for every instance.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("解绑定手机结果")
public class UnBindMsisdnResult extends Notify {
	
	@Comment("解除绑定是否成功 1：成功 2：失败")
	public int type;

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(type);
	}

	@Override
	public int getID() {
		return 330;
	}

}
