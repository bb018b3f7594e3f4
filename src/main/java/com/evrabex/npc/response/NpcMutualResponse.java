/*
 * A reply to an NPC interaction, sent as a Notify with message ID 24663. write emits the NPC ID,
 * the function ID and the function-specific object in the same order that NpcMutualRequest reads
 * them. read is empty, so this side only sends.
 */
package com.evrabex.npc.response;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 *
 *	NPC交互响应
 *
 */
@Comment("NPC交互响应")
public class NpcMutualResponse extends Notify {

	public NpcMutualResponse() {
		super();
	}

	public NpcMutualResponse(int _npcID, int _functionID,
			NpcFunctionData _functionContent) {
		super();
		this.npcID = _npcID;
		this.functionID = _functionID;
		this.functionContent = _functionContent;
	}

	@Comment("NPC编号")
	public int npcID;

	@Comment("功能编号")
	public int functionID;

	@Comment("响应内容，具体由各功能决定")
	public NpcFunctionData functionContent;

	private static final long serialVersionUID = 1L;

	@Override
	public int getID() {
		return 24663;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(npcID);
		out.writeInt(functionID);
		// The receiver must decode this object for its concrete NpcFunctionData type, matching how
		// writeObject encoded it.
		out.writeObject(functionContent);
	}



}
