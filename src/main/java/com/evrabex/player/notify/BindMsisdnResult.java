/*
 * Sends the outcome of a msisdn binding as a single int under ID 314.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("绑定手机结果(成功、失败)")
public class BindMsisdnResult extends Notify {

	private static final long serialVersionUID = 1L;

	/**
	 * The field starts at 0, which is neither value its annotation lists, so an instance sent
	 * without setting it carries 0.
	 */
	@Comment("绑定是否成功 1：成功 2：失败")
	public int type = 0;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(type);
	}

	@Override
	public int getID() {
		return 314;
	}

}
