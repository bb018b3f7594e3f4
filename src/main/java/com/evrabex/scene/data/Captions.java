/*
 * Network message with ID 65441 carrying a template number and a text string. writeContent sends
 * the int first and then the string via writeUTF, so a reader must take them in that order.
 */
package com.evrabex.scene.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("字幕数据")
public class Captions extends NetData {

	@Comment("模版编号")
	public int teampleID;

	@Comment("字幕内容")
	public String desc;

	@Override
	public void readContent(INetDataInput in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeInt(teampleID);
		out.writeUTF(desc);
	}

	@Override
	public int getID() {
		return 65441;
	}
}
