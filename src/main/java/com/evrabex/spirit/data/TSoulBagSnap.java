/*
 * Network message holding a list of SoulsSnap entries for a soul bag; only the outgoing direction
 * writes anything.
 */
package com.evrabex.spirit.data;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.SoulsSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

public class TSoulBagSnap  extends NetData{

	@Comment("锁魂囊数据包含SoulsSnap的array对象 ")
	public ArrayList<SoulsSnap> dataList;

	@Override
	public void readContent(INetDataInput in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		// Write failures are printed here rather than thrown, so the caller sees a normal return.
		try {
			out.writeList(dataList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getID() {
		return 8582;
	}

}
