/*
 * Tells clients that a player has left the fight scene together with the spirit unit it carried.
 * write sends the player id, then the spirit id, as two ints under code 28248; read is empty.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value="玩家离开战斗场景通知，多用于玩家下线时，此时他携带的战斗元神也会离开")
public class PlayerLeftNotify extends Notify{

	private static final long serialVersionUID = 1L;

	@Comment(value="离开玩家的单位编号")
	public int playerUnitID;
	
	@Comment(value="离开玩家携带的战斗元神单位编号")
	public int spiritUnitID;
	
	public PlayerLeftNotify(){}
	
	/**
	 * The player id comes first and the spirit id second, which is also their order in write.
	 */
	public PlayerLeftNotify(int _playerUnitID, int _spiritUnitID) {
		this.playerUnitID = _playerUnitID;
		this.spiritUnitID = _spiritUnitID;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(playerUnitID);
		_out.writeInt(spiritUnitID);
	}

	@Override
	public int getID() {
		return 28248;
	}

}
