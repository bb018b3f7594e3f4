/*
 * Tells clients that a unit has entered or left the fighting state. write sends the unit id as an
 * int, then the status byte, under code 28245.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value = "战斗状态通知")
public class FightStatusNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment(value = "进入战斗状态")
	public static final byte ENTER_FIGHT = 1;

	@Comment(value = "离开战斗状态")
	public static final byte DISA_FIGHT = 2;

	@Comment(value = "战斗状态变化的单位编号")
	public int unitID;

	/**
	 * Holds ENTER_FIGHT (1) or DISA_FIGHT (2); the default constructor leaves it 0.
	 */
	@Comment(value = "战斗状态")
	public byte status;

	public FightStatusNotify() {
	}
	
	public FightStatusNotify(int _unitID, byte _status){
		this.unitID = _unitID;
		this.status = _status;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(unitID);
		_out.writeByte(status);
	}

	@Override
	public int getID() {
		return 28245;
	}

}
