/*
 * Sends one momentum value as a single int under code 28253. The message carries no unit id, only
 * the value.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value = "当前气势值变化通知")
public class MomentumChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	/**
	 * The momentum value; it is the only field written.
	 */
	@Comment(value = "当前生命值")
	public int currentMomentum;

	public MomentumChangerNotify() {

	}

	public MomentumChangerNotify(int _currentMomentum) {
		this.currentMomentum = _currentMomentum;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(currentMomentum);
	}

	@Override
	public int getID() {
		return 28253;
	}

}
