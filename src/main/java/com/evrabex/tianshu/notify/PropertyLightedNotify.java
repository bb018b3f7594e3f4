/*
 * Holds the index of a lit slot for the property-lit message. The one-argument constructor sets
 * it, the no-argument constructor leaves it at zero, and getID supplies the fixed message ID.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("属性被点亮通知")
public class PropertyLightedNotify extends Notify {

	@Comment("被点亮的格位")
	public int slotNum;

	@Override
	public int getID() {
		return 0x4331;
	}

	public PropertyLightedNotify() {
	}

	public PropertyLightedNotify(int _slotNum) {
		this.slotNum = _slotNum;
	}

	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
	}

}
