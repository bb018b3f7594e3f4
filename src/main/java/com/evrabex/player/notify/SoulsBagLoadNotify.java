/*
 * Moves the soul bag list plus a remaining count. write emits the list and then the int, and read
 * consumes them in that same order, so both sides must keep the list before the count.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.SoulsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("刷新魂魄背包协议")
public class SoulsBagLoadNotify extends Notify {

	@Comment("魂魄背包数据包含 SoulsSnap 对象")
	public ArrayList<SoulsSnap> list;
	@Comment(" 剩余修炼次数")
	public int count;

	@Override
	public void read(INetDataInput in) throws IOException {
		// A failure while reading the list is printed and rethrown wrapped in an IOException, so
		// callers only handle IOException.
		try {
			list = in.readList();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e);
		}
		// The count follows the list in the stream.
		count = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeList(list);
		out.writeInt(count);
	}

	@Override
	public int getID() {
		return 338;
	}

}
