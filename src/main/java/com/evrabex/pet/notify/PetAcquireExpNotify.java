/*
 * Outgoing message with a pet's current experience; write sends exp as an int and then petID as a
 * long, and read is empty, so the message is only ever encoded.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("坐骑战斗后获取经验值")
public class PetAcquireExpNotify extends Notify {

	@Comment("坐骑的当前经验")
	public int exp;

	@Comment("宠物编号")
	public long petID;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(exp);
		out.writeLong(petID);

	}

	@Override
	public int getID() {
		return 0x4165;
	}

}
