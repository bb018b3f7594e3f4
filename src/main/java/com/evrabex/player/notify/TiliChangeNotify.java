/*
 * Reports a stamina change as a signed change, the new total and a type byte. write emits them as
 * int, int and byte in that order, and getID returns 342 for every instance.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("体力变更通知")
public class TiliChangeNotify extends Notify {
	
	@Comment("体力变化值（会为负数）")
	public int tiLiChange;
	
	@Comment("体力")
	public int tiLi;
	
	@Comment("体力类型")
	public byte tiLiType;
	
	/**
	 * This is the only type constant defined here; the constructor stores whatever byte it is
	 * given.
	 */
	@Comment("[类型]副本体力")
	public static final byte FU_BEN_TI_LI = 1;
	
	public TiliChangeNotify(int _tiLiChange, int _tiLi, byte _tiLiType) {
		super();
		this.tiLiChange = _tiLiChange;
		this.tiLi = _tiLi;
		this.tiLiType = _tiLiType;
	}

	public TiliChangeNotify() {
		
	}
	
	@Override
	public int getID() {
		return 342;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(tiLiChange);
		out.writeInt(tiLi);
		out.writeByte(tiLiType);
	}
	
}
