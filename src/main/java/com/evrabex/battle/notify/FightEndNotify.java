/*
 * Notice of a fight's outcome. result is RESULT_OF_WIN (1) or RESULT_OF_LOSE (2). On a win, the
 * PvE handler puts the player's remaining HP percent in resultDesc.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value="战斗结束通知")
public class FightEndNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment(value = "战斗结果-胜利")
	public static final byte RESULT_OF_WIN = 1;

	@Comment(value = "战斗结果-输")
	public static final byte RESULT_OF_LOSE = 2;
	
	@Comment(value="战斗结果")
	public byte result;
	
	@Comment(value="战斗胜利描述")
	public int resultDesc;

	@Override
	public void read(INetDataInput _in) throws IOException {
		// read mirrors write, one byte then one int, so a notice can be parsed back.
		result = _in.readByte();
		resultDesc = _in.readInt();
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		 _out.writeByte(result);
		 _out.writeInt(resultDesc);
	}

	@Override
	public int getID() {
		return 28244;
	}

}
