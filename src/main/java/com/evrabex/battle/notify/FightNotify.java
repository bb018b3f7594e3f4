/*
 * Sends a batch of fight results as a single list under code 28250. The list starts empty in the
 * constructor, and read is empty.
 */
package com.evrabex.battle.notify;

import com.evrabex.battle.data.result.FightResult;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

public class FightNotify extends Notify {

	public ArrayList<FightResult> fightResultList;

	public FightNotify() {
		fightResultList = new ArrayList<FightResult>();
	}

	@Override
	public void read(INetDataInput _in) throws IOException {
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeList(fightResultList);
	}

	@Override
	public int getID() {
		return 28250;
	}

}
