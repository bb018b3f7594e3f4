/*
 * Outgoing message that sends the snapshots of the partners that can be recruited, as one list.
 */
package com.evrabex.spirit.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.spirit.data.TSpiritSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 招募列表返回
 *
 */
public class ConscribeListNotify extends Notify{

	/**
	 * Starts empty, so a notify with nothing added still writes an empty list.
	 */
	@Comment("可招募的伙伴列表")
	public ArrayList<TSpiritSnap> list = new ArrayList<TSpiritSnap>();
	@Override
	public int getID(){
		return 0x2190;
	}

	public void read(INetDataInput in) throws IOException{
		
	}

	public void write(INetDataOutput out) throws IOException{
		out.writeList(list);		
	}

}
