/*
 * Outgoing message carrying one PetSnap; write serializes only that object through writeObject,
 * and read is empty, so nothing is decoded here.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("宠物创建时推送此协议")
public class PetCreateNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("创建获得骑宠数据")
	public PetSnap petSnap;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeObject(this.petSnap);
	}

	@Override
	public int getID() {
		return 0x4166;
	}
}
