/*
 * Reports the result of one treasure hunt: the index of the item won and the number of hunts left.
 * Both are written as ints under message id 0x8061.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 寻宝 --获得的物品索引
 */
public class LookingForTreasureNotify extends Notify {

	@Comment("获得的物品索引")
	public int index = 0;

	@Comment("剩余寻宝次数")
	public int times = 0;


	/**
	 * Both fields keep their initial value 0 until assigned.
	 */
	public LookingForTreasureNotify() {
		super();
	}

	public LookingForTreasureNotify(int index, int times) {
		super();
		this.index = index;
		this.times = times;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// Index goes before times; swapping these lines would swap their meaning for the receiver.
		_out.writeInt(index);
		_out.writeInt(times);
	}

	@Override
	public int getID() {
		return 0x8061;
	}

}
