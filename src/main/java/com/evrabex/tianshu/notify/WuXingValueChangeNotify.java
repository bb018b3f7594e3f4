/*
 * Reports a change to one attribute value, carrying its type, a value and an added amount, all set
 * by the three-argument constructor.
 */
package com.evrabex.tianshu.notify;

import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 五行属性值变化通知
 */
public class WuXingValueChangeNotify extends Notify {
	private static final long serialVersionUID = 1L;

	public int wuXingType;
	public int value;
	public int addValue;

	public WuXingValueChangeNotify() {
	}

	public WuXingValueChangeNotify(int _wuXingType, int _value, int _addValue) {
		this.wuXingType = _wuXingType;
		this.value = _value;
		this.addValue = _addValue;
	}

	@Override
	public int getID() {
		return 0x4328;
	}

	public void read(INetDataInput in) throws IOException {
	}

	/**
	 * Written as three ints in the order wuXingType, value, addValue, and the receiver depends on
	 * this exact order.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(wuXingType);
		out.writeInt(value);
		out.writeInt(addValue);
	}
}
