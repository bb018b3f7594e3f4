/*
 * Reports a forging material shortfall as a single int, needGold, which write emits under message
 * ID 0x3154.
 */
package com.evrabex.goods.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("打造材料不满足通知")
public class DaZaoMaterialNotEnoughNotify extends Notify {

	@Comment("差的元宝数")
	public int needGold;
	@Override
	public int getID() {
		return 0x3154;
	}

	@Override
	public void read(INetDataInput di) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput oi) throws IOException {
		// This int is the entire payload, and nothing follows it.
		oi.writeInt(this.needGold);
	}
}
