/*
 * Reports a unit's HP change as three ints under code 28252: unit id, signed change, then
 * resulting HP.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value = "当前生命值变化通知")
public class HpChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment(value = "目标对象编号")
	public int hostID;

	/**
	 * A 30-point hit that takes a unit from 100 to 70 is sent as changeValue -30 with currentHp
	 * 70.
	 */
	@Comment(value = "当前生命变化值，负数为扣血，正数为加血")
	public int changeValue;

	@Comment(value = "当前生命值")
	public int currentHp;

	public HpChangerNotify() {
	}

	public HpChangerNotify(int _hostId, int _changeValue, int _currentHp) {
		this.hostID = _hostId;
		this.changeValue = _changeValue;
		this.currentHp = _currentHp;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(hostID);
		_out.writeInt(changeValue);
		_out.writeInt(currentHp);
	}

	@Override
	public int getID() {
		return 28252;
	}

}
