/*
 * Sends the forged-equipment sets as a list of SetSnap entries. write emits allSet as one list
 * field, and getID marks the message as 0x3153.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.goods.data.SetSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("打造装备套装列表")
public class DaZaoEquipSetNotify extends Notify {

	private static final long serialVersionUID = -2998262090571587165L;
	
	@Comment("套装下所有的装备列表")
	public ArrayList<SetSnap> allSet;

	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// The list is the only field, so a receiver reads one list and then nothing more for this
		// message.
		oi.writeList(this.allSet);
	}

	@Override
	public int getID() {
		return 0x3153;
	}
}
