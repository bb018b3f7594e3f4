/*
 * Notify sent by VipService.vipLevelUp with the level before and after an upgrade; write emits
 * both ints and read decodes nothing.
 */
package com.evrabex.vip.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 通知vip升级
 * 
 */
@Comment("vip升级通知")
public class VipLevelUpNotify extends Notify {

	@Comment("原vip等级")
	public int orgLevel;

	@Comment("升级后的vip等级")
	public int vipLevel;

	public VipLevelUpNotify() {
	}

	@Override
	public void read(INetDataInput date) throws IOException {
	}

	@Override
	public void write(INetDataOutput date) throws IOException {

		// Field order in the stream: original level first, then the new level.
		date.writeInt(this.orgLevel);
		date.writeInt(this.vipLevel);

	}

	@Override
	public int getID() {
		return 14688;
	}

}
