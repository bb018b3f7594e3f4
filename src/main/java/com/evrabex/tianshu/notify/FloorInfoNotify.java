/*
 * Describes one tower floor: tower id, name, floor number and prize rows of name/value strings.
 */
package com.evrabex.tianshu.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 塔层信息通知
 * 
 */
@Comment("塔层信息通知")
public class FloorInfoNotify extends Notify {
	private static final long serialVersionUID = 1L;

	@Comment("塔ID")
	public int towerId;
	@Comment("塔名称")
	public String towerName;
	@Comment("层数")
	public int floor;
	@Comment("属性名称，属性值")
	public String[][] passFloorPrizes;

	@Override
	public int getID() {
		return 0x4323;
	}

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * The wire order is towerId, towerName, floor, passFloorPrizes, and a reader must consume the
	 * fields in exactly that order.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(towerId);
		out.writeUTF(towerName);
		out.writeInt(floor);
		out.writeUTFArrays(passFloorPrizes);
	}

}
