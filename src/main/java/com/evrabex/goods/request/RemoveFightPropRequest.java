/*
 * read consumes nothing and write emits nothing. Unlike PutFightPropRequest, this message names no
 * goods ID, so the ID 12583 is the whole message.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 *移除战斗道具
 *请求ID:12583
 */
@Comment("移除战斗道具")
public class RemoveFightPropRequest extends Request{

	private static final long serialVersionUID = 2066694361742180047L;

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 12583;
	}
}
