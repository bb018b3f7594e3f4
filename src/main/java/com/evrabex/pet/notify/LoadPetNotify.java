/*
 * Carries a list of PetSnap objects both ways through the codec: write hands the whole list to
 * writeList, and read restores it with readList.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("加载宠物数据")
public class LoadPetNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("骑宠列表数据 包含PetSnap对象的array")
	public ArrayList<PetSnap> list;

	@SuppressWarnings("unchecked")
	@Override
	public void read(INetDataInput in) throws IOException {
		try {
			// A failure is passed to the caller as an IOException.
			this.list = in.readList();
		} catch (Exception e) {
			// An IOException is rethrown unchanged; any other exception becomes the cause of a new
			// IOException.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeList(this.list);
	}

	@Override
	public int getID() {
		return 0x4163;
	}
}
