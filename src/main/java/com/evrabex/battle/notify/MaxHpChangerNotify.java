/*
 * Tells clients a unit's new maximum HP during a fight, writing hostID then maxHp as two ints
 * under code 28246. read is empty.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value = "最大生命值变化通知，只用于战斗中")
public class MaxHpChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	/**
	 * The unit whose maximum changed; it is written before maxHp.
	 */
	@Comment(value = "死者编号")
	public int hostID;

	public int maxHp;

	public MaxHpChangerNotify() {
	}

	public MaxHpChangerNotify(int _hostID, int _maxHp) {
		this.hostID = _hostID;
		this.maxHp = _maxHp;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(hostID);
		_out.writeInt(maxHp);
	}

	@Override
	public int getID() {
		return 28246;
	}
}
