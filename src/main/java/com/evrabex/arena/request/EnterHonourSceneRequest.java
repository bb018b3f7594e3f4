/*
 * Request to enter the honour hall scene; it carries no fields, and its read and write are empty,
 * leaving getID's constant as its only content.
 */
package com.evrabex.arena.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("进入荣耀殿堂场景")
public class EnterHonourSceneRequest extends Request{

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x5333;
	}

}
