/*
 * A request with no payload: read and write do nothing, so the receiver tells it apart only by the
 * fixed ID that getID returns.
 */
package com.evrabex.scene.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 离开出生场景
 */
@Comment("离开出生场景")
public class LeftBornScene extends Request{
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 65284;
	}

}
