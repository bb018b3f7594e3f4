/*
 * Decodes an inbound request to change a pet's state: read takes the pet id and then one status
 * byte meant to hold a STATUS value, while write emits nothing.
 */
package com.evrabex.pet.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 骑宠骑乘或者赴护驾改变状态
 */
@Comment(" 骑宠骑乘或者赴护驾改变状态")
public class ChangePetStatusRequest extends Request {

	private static final long serialVersionUID = 1L;
	@Comment("宠物编号")
	public long petId;
	@Comment("宠物需要改变的状态")
	public byte status;
	@Comment("护驾")
	public static final byte STATUS_ONE = 1;
	@Comment("骑乘")
	public static final byte STATUS_TWO = 2;
	@Comment("骑宠闲置状态")
	public static final byte STATUS_THREE = 3;

	@Override
	public void read(INetDataInput in) throws IOException {
		this.petId = in.readLong();
		// The byte is stored exactly as sent, and nothing here checks it against the STATUS
		// constants.
		this.status = in.readByte();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 16720;
	}

}
