/*
 * Sends the honour hall's list of player snapshots as a single list.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.TPlayerSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("荣誉殿堂通知协议")
public class HonourMessageNotify extends Notify {

	@Comment("荣誉殿堂通知协议")
	public ArrayList<TPlayerSnap> list;

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * The list is the only payload, so the message is whatever writeList produces for it, and read
	 * takes nothing back.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeList(list);
	}

	public static final int ID = 21311;

	@Override
	public int getID() {
		return ID;
	}

}
