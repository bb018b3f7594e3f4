/*
 * Outgoing message carrying one PetSnap with the pet's changed data; its encoding matches
 * PetCreateNotify, and only getID tells the two apart.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("宠物升级消息")
public class PetLevelUpNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("宠物变化后的数据对象")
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
		return 0x4168;
	}

}
