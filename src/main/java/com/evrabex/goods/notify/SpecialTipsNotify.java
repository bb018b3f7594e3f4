/*
 * Sends a special item notice made of an int goods id and three UTF strings for name, quality and
 * icon, under message ID 0x3161.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("物品特殊提示通知")
public class SpecialTipsNotify extends Notify {

	@Comment("物品ID")
	public int goodsId;
	
	@Comment("物品名称")
	public String name;
	
	@Comment("物品品质")
	public String quality;
	
	@Comment("物品图标")
	public String icon;
	
	@Override
	public int getID() {
		return 0x3161;
	}

	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// The int id goes first, ahead of the strings. A reader has to take the int before the
		// three strings, or every field is misaligned.
		oi.writeInt(this.goodsId);
		oi.writeUTF(this.name);
		oi.writeUTF(this.quality);
		oi.writeUTF(this.icon);
	}
}
