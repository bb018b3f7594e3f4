/*
 * A client request to use one function of an NPC, with message ID 24577. read takes the NPC ID,
 * then the function ID, and then a function-specific object, so the two ints must come before the
 * object on the wire. write sends nothing.
 */
package com.evrabex.npc.request;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.fun.NpcFunctionData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 *
 *	NPC交互请求
 *
 */
@Comment("NPC交互请求")
public class NpcMutualRequest extends Request {

	public NpcMutualRequest() {
		super();
	}

	/**
	 * This constructor leaves functionContent null.
	 */
	public NpcMutualRequest(int _npcID, int _functionID) {
		super();
		this.npcID		 = _npcID;
		this.functionID  = _functionID;
	}

	@Comment("NPC编号")
	public int npcID;

	@Comment("功能编号")
	public int functionID;

	@Comment("请求内容，具体由各功能决定")
	public NpcFunctionData functionContent;

	private static final long serialVersionUID = 1L;

	@Override
	public int getID() {
		return 24577;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		npcID		 = in.readInt();
		functionID	 = in.readInt();

		// A failed object read is passed on as an IOException, so the request does not reach the
		// handler.
		try{
			System.out.println("解析NPC交互请求");
			// The cast makes an object that is not an NpcFunctionData fail here with a
			// ClassCastException, which the catch below wraps.
			functionContent = (NpcFunctionData)in.readObject();
			System.out.println("接受NPC交互请求");
		}catch(Exception e){
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}
}
