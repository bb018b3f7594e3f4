/*
 * Outgoing message with one pet's id and status plus a second id and status (oldPetId,
 * oldPetStatus). Only write does any work: it sends two long/byte pairs in the order petId,
 * status, oldPetId, oldPetStatus, and the receiver must read them in that order.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(" 刷新按钮提升阵法的协议")
public class ChangePetStatusNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("骑宠编号")
	public long petId;

	@Comment("改变后的状态")
	public byte status;

	@Comment("骑宠编号")
	public long oldPetId;

	@Comment("被替换的宠物状态")
	public byte oldPetStatus;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeLong(petId);
		out.writeByte(status);
		out.writeLong(oldPetId);
		out.writeByte(oldPetStatus);

	}

	@Override
	public int getID() {
		return 0x4160;
	}

}
