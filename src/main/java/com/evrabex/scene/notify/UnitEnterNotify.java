/*
 * Announces that one unit has entered the scene by sending its snapshot object. The snapshot comes
 * from the constructor, and read does not fill it.
 */
package com.evrabex.scene.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment({"有一个单位进入到场景","客户端收到此通知时，需要添加单位"})
public class UnitEnterNotify extends Notify {
	private static final long serialVersionUID = 1L;
	
	public TUnitSnap snap;
	
	public UnitEnterNotify() {
		
	}
	
	public UnitEnterNotify(TUnitSnap _snap) {
		this.snap = _snap;
	}

	public void read(INetDataInput input) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeObject(snap);
	}

	@Override
	public int getID() {
		return 65364;
	}

}
