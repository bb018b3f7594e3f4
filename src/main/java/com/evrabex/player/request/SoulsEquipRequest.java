/*
 * Request message with three int fields, which read decodes in the order index, postion, type.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("装备魂魄")
public class SoulsEquipRequest extends Request {

	@Comment(" 被装备的魂魄的序号")
	public int index;

	@Comment("装备的位置")
	public int postion;

	@Comment("传1表示从玩家身上卸载下来")
	public int type;

	@Override
	public void read(INetDataInput in) throws IOException {
		index = in.readInt();
		postion = in.readInt();
		// Only a type of 1 has a meaning recorded in the annotations; any other value is stored
		// exactly as read.
		type = in.readInt();
	}

	@Override
	public void write(INetDataOutput out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x150;
	}

}
