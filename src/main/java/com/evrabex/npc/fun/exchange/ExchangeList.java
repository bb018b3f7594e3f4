/*
 * Wraps a list of ExchangeData entries as a single payload; writeContent hands the whole list to
 * one writeList call, and getID returns a constant distinct from ExchangeData's.
 */
package com.evrabex.npc.fun.exchange;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @category 响应兑换列表
 */
@Comment("响应兑换列表")
public class ExchangeList extends NpcFunctionData {
	
	@Comment("兑换信息列表")
	public ArrayList<ExchangeData> exchangeDatas;
	
	@Override
	public int getID() {
		return 24750;
	}

	@Override
	public void readContent(INetDataInput _in) throws IOException {
	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		_out.writeList(exchangeDatas);
	}

	private static final long serialVersionUID = 1L;

}
