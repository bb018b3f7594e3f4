/*
 * Announces a player unit's new position, sending the unit number and integer x and y as three
 * ints under ID 316.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("改变玩家位置通知")
public class ChangePlayerPositionNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("玩家单位编号")
	public int playerUnitID;

	@Comment("X坐标")
	public int x;

	@Comment("Y坐标")
	public int y;

	public ChangePlayerPositionNotify() {

	}

	public ChangePlayerPositionNotify(int _playerUnitID, double _x, double _y) {
		playerUnitID = _playerUnitID;
		// The casts truncate toward zero, so 12.9 becomes 12 and -3.7 becomes -3; NaN becomes 0
		// and values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
		x = (int) _x;
		y = (int) _y;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(playerUnitID);
		out.writeInt(x);
		out.writeInt(y);
	}

	@Override
	public int getID() {
		return 316;
	}
}
