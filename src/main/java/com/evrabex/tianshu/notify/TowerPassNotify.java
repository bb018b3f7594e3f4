/*
 * Tells the receiver a tower was passed: first a flag for moving to the next area, then the
 * previous and current TowerSnap, written in that order as objects.
 */
package com.evrabex.tianshu.notify;

import com.evrabex.tianshu.data.TowerSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class TowerPassNotify extends Notify {

	public boolean isNextArea;
	public TowerSnap prevTowerSnap;
	public TowerSnap curTowerSnap;

	@Override
	public int getID() {
		return 0x4333;
	}

	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeBoolean(isNextArea);
		out.writeObject(prevTowerSnap);
		out.writeObject(curTowerSnap);
	}

}
