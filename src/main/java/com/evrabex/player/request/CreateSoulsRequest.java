/*
 * Request message made of three int fields, which read decodes in the fixed order level, index,
 * count.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment(" 猎命功能协议")
public class CreateSoulsRequest extends Request {

	@Comment(" 猎命等级 普通猎命传 1： VIP猎命传 2")
	public int level;

	@Comment(" 默认选择的接受经验的魂魄服务器主键位置")
	public int index;

	@Comment(" 选中20次时传20默认传1")
	public int count;

	@Override
	public void read(INetDataInput in) throws IOException {
		// The values are copied in exactly as read; this method does not check them against the 1
		// or 2 and the 1 or 20 choices that the field notes describe.
		level = in.readInt();
		index = in.readInt();
		count = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x151;
	}
}
