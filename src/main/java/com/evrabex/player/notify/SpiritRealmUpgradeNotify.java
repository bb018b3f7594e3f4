/*
 * Reports the outcome of a realm upgrade as an int success flag followed by the current realm
 * name. write sends the flag first and then the string.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("境界提升通知")
public class SpiritRealmUpgradeNotify extends Notify {
	
	private static final long serialVersionUID = 1L;
	
	@Comment("是否成功，1：成功")
	public int successfully;
	
	@Comment("当前境界")
	public String currentSpiritRealm;

	public SpiritRealmUpgradeNotify() {
		
	}

	public SpiritRealmUpgradeNotify(String _currentSpiritRealm) {
		super();
		this.currentSpiritRealm = _currentSpiritRealm;
		// The flag is derived from the argument: any non-null realm name gives 1, and null gives
		// 0.
		this.successfully = _currentSpiritRealm != null ? 1 : 0;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(successfully);
		out.writeUTF(currentSpiritRealm);
	}
	
	@Override
	public int getID() {
		return 329;
	}

}
