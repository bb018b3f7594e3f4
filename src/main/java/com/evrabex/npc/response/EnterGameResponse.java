/*
 * An empty-bodied response with message ID 24660 that defines three negative result codes; neither
 * readContent nor writeContent handles any field.
 */
package com.evrabex.npc.response;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Response;

import java.io.IOException;

@Comment("Npc载入游戏回馈")
public class EnterGameResponse extends Response {

	/**
	 * These codes are not written by writeContent, which is empty.
	 */
	public final static short RESULT_FAILED_UNKNOW = -2;
	public final static short RESULT_FAILED_USER_NOT_EXIST = -3;
	public final static short RESULT_FAILED_USER_SIGN = -4;

	private static final long serialVersionUID = 1L;

	@Override
	public void readContent(INetDataInput in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 24660;
	}

}
