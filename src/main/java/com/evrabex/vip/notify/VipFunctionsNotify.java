/*
 * Outbound notify holding a list of StringArray rows; write serializes the list with writeList,
 * and read decodes nothing.
 */
package com.evrabex.vip.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.rank.data.StringArray;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

/**
 * vip功能点列表通知
 * 
 */
@Comment("vip功能点列表通知")
public class VipFunctionsNotify extends Notify {
	@Comment("vip功能点数组")
	public ArrayList<StringArray> vipFunctions;

	public VipFunctionsNotify() {
	}

	@Override
	public void read(INetDataInput date) throws IOException {
	}

	@Override
	public void write(INetDataOutput date) throws IOException {
		// The whole payload is this one list; how each StringArray is laid out is decided by
		// writeList.
		date.writeList(vipFunctions);
	}

	@Override
	public int getID() {
		return 14640;
	}

}
