/*
 * Tells the client the current function list of one NPC unit, with message ID 24659: write sends
 * the unit ID and then the list of NpcFunctionInfo entries, while read is empty.
 */
package com.evrabex.npc.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.data.NpcFunctionInfo;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("刷新NPC功能列表添加通知")
public class RefreshNpcFunctionListNotify extends Notify {

	public RefreshNpcFunctionListNotify(){

	}

	/**
	 * The list is stored by reference, so changes made to it before the message is written show up
	 * in what is sent.
	 */
	public RefreshNpcFunctionListNotify(int _npcUnitID, ArrayList<NpcFunctionInfo> _functionList) {
		super();
		npcID	= _npcUnitID;
		functionList = _functionList;
	}

	@Comment("NPC单位编号")
	public int npcID;

	@Comment("功能信息列表，信息类：NpcFunctionInfo")
	public ArrayList<NpcFunctionInfo> functionList;	//功能信息列表，信息类：NpcFunctionInfo

	private static final long serialVersionUID = 1L;

	@Override
	public int getID() {
		return 24659;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// The ID goes first; the receiver expects it before the list.
		out.writeInt(npcID);
		out.writeList(functionList);

	}

}
