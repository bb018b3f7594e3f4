/*
 * Announces that a specific item was obtained. write sends its name, quality and icon as three UTF
 * strings, and getID returns 0x3159.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("特定物品获得提示通知")
public class PopTipNotify extends Notify {

	private static final long serialVersionUID = 2596839311308956790L;
	
	@Comment("物品名称")
	public String name;
	
	@Comment("物品品质")
	public String quality;
	
	@Comment("物品图标")
	public String icon;

	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// All three fields are UTF strings, so only their order tells them apart. Swapping lines
		// would make the receiver show the icon as the name, or similar.
		oi.writeUTF(this.name);
		oi.writeUTF(this.quality);
		oi.writeUTF(this.icon);
	}

	@Override
	public int getID() {
		return 0x3159;
	}
}
