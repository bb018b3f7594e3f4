/*
 * Confirms that an incense offering succeeded. With no fields, write emits nothing and the message
 * id 0x8059 alone carries the event.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 上香
 */
@Comment("上香成功通知")
public class PrayNotify extends Notify{

	private static final long serialVersionUID = 1L;


	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	/**
	 * There is nothing to write, so the body is empty.
	 */
	@Override
	public void write(INetDataOutput _out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x8059;
	}

}
