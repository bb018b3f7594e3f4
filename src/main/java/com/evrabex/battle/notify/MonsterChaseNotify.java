/*
 * Tells clients that a monster is chasing a target unit. write sends the monster id, then the
 * target id, under code 28249; read is empty.
 */
package com.evrabex.battle.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment(value="怪物追击通知")
public class MonsterChaseNotify extends Notify{

	private static final long serialVersionUID = 1L;

	@Comment(value="怪物单位编号")
	public int monsterUnitID;
	
	@Comment(value="目标单位编号-多指玩家")
	public int targetUnitID;
	
	public MonsterChaseNotify(){}
	
	/**
	 * The first argument is the monster and the second is the unit it chases, in the same order as
	 * on the wire.
	 */
	public MonsterChaseNotify(int _monsterUnitID, int _targetUnitID) {
		this.monsterUnitID = _monsterUnitID;
		this.targetUnitID = _targetUnitID;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(monsterUnitID);
		_out.writeInt(targetUnitID);
	}

	@Override
	public int getID() {
		return 28249;
	}

}
