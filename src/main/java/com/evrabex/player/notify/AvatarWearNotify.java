/*
 * Tells which wear set a unit currently shows, writing the unit number and the wear value as two
 * ints under ID 313.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 佩戴时装/装备通知
 * 
 */
public class AvatarWearNotify extends Notify {
	@Comment("单位编号")
	public int unitID;
	@Comment("当前穿戴 1:装备 2：时装")
	public int currentWear;

	public AvatarWearNotify(int _unitID, int _currentWear) {
		unitID = _unitID;
		currentWear = _currentWear;
	}

	public AvatarWearNotify() {
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(unitID);
		// The wear value is written exactly as stored, so any int the constructor received is
		// sent, not only the two values its annotation names.
		out.writeInt(currentWear);
	}

	@Override
	public int getID() {
		return 313;
	}
}
