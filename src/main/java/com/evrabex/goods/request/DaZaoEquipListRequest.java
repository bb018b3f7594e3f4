/*
 * Carries no payload: read consumes no bytes and write emits none. The ID 12579 returned by getID
 * is therefore the whole request for the list of equipment that can be forged.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 可打造装备列表请求
 *请求ID:12579 
 */
@Comment("可打造装备列表请求")
public class DaZaoEquipListRequest extends Request{

	private static final long serialVersionUID = -1906596531914994816L;

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 12579;
	}
}
