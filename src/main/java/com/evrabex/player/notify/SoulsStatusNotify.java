/*
 * Sends a list of SoulsStatus entries in one writeList call. read consumes nothing, and getID
 * returns 339 for every instance.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.SoulsStatus;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("魂魄是否升级，是否进阶协议 ")
public class SoulsStatusNotify extends Notify {

	@Comment("魂魄是否升级，是否进阶 其中包含 SoulsStauts状态数组")
	public ArrayList<SoulsStatus> list;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// How each element is encoded, and how a null list is handled, is left to writeList.
		out.writeList(list);
	}

	@Override
	public int getID() {
		return 339;
	}

}
