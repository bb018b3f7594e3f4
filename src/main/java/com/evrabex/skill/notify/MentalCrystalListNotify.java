/*
 * Notification with message ID 8276 that carries a player's mental crystal snapshots as one list.
 * SkillService adds one snapshot per stored crystal and sends the notification. write emits the
 * list with writeList, and read replaces the field with whatever readList returns.
 */
package com.evrabex.skill.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.skill.data.MentalCrystalSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("心法列表，角色登陆时发送")
public class MentalCrystalListNotify extends Notify{
	private static final long serialVersionUID = 1L;
	
	@Comment("心法列表，数据类型：MentalCrystalSnap")
	public  ArrayList<MentalCrystalSnap> mentalCrystalList = new ArrayList<MentalCrystalSnap>();
	
	
	/**
	 * readList returns an untyped list. If it fails, the caller gets an IOException.
	 */
	@SuppressWarnings("unchecked")
	public void read(INetDataInput in) throws IOException{
		try {
			this.mentalCrystalList = in.readList();
		} catch (Exception e) {
			// An IOException is rethrown unchanged, while any other exception is wrapped in a new
			// IOException.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}
	
	public void write(INetDataOutput out) throws IOException{
		out.writeList(this.mentalCrystalList);
	}

	public int getID() {
		return 8276;
	}
}
