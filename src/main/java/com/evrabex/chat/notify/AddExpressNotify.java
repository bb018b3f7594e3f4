/*
 * Outbound message with ID 13620 that announces one expression image ID, written as a single int;
 * reading does nothing.
 */
package com.evrabex.chat.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("添加表情通知")
public class AddExpressNotify extends Notify{
	
	@Comment("表情编号")
	public int expressImageID;
	
	public AddExpressNotify() {
		
	}
	
	/**
	 * Sets the image ID at construction so the notify can be written at once; the no-argument form
	 * leaves it 0.
	 */
	public AddExpressNotify(final int _expressImageID) {
		expressImageID = _expressImageID;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(expressImageID);
	}

	@Override
	public int getID() {
		return 13620;
	}

}
