/*
 * Confirms that a salary claim succeeded. It has no fields and write emits nothing, so receivers
 * tell it apart only by message id 0x8058.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 领取俸禄
 */
@Comment("领取俸禄成功通知")
public class IncomeNotify extends Notify {

	private static final long serialVersionUID = 1L;

	public IncomeNotify() {
		super();
	}
	
	
	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	/**
	 * Empty body: the id alone is the signal.
	 */
	@Override
	public void write(INetDataOutput _out) throws IOException {

	}

	@Override
	public int getID() {
		return 0x8058;
	}
}
