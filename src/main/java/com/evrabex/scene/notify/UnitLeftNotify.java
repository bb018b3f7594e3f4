/*
 * Announces that a unit has left the scene by sending only its int unit id, which the client uses
 * to remove that unit.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment({"有一个单位离开场景","客户端收到此通知时，需要移除单位"})
public class UnitLeftNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	public int unitID;
	
	public UnitLeftNotify() {
		
	}
	
	public UnitLeftNotify(int _unitID) {
		this.unitID = _unitID;
	}

	public void read(INetDataInput input) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(unitID);
	}

	@Override
	public int getID() {
		return 65365;
	}

}
