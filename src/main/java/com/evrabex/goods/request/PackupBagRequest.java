/*
 * Bag-tidy message with ID 12549 and no body. read consumes nothing and write emits nothing, so
 * the ID alone carries the request.
 */
package com.evrabex.goods.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/** 
 * 整理背包
*/
@Comment("整理背包")
public class PackupBagRequest extends Request{

	private static final long serialVersionUID = 1369260754894465375L;

	@Override
	public void read(INetDataInput in) throws IOException {		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {

		return 12549;
	}
}
