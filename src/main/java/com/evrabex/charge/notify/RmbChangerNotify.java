/*
 * Message pairing this charge's amount with the running total; read and write handle both ints in
 * the same order, so one instance round-trips.
 */
package com.evrabex.charge.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 *	充值界面人名币通知
 */
public class RmbChangerNotify extends Notify {

	@Comment("本次充值人名币金额 ")
	public int chargeRmb = 0;

	@Comment("累计充值人民币金额")
	public int sumRmb = 0;

	public RmbChangerNotify() {
		super();
	}

	public RmbChangerNotify(int _chargeRmb, int _sumRmb) {
		super();
		chargeRmb = _chargeRmb;
		sumRmb = _sumRmb;
	}

	/**
	 * Only the total is set here, and chargeRmb keeps its initial value 0, so a reader sees 0 for
	 * this charge.
	 */
	public RmbChangerNotify(int _sumRmb) {
		super();
		sumRmb = _sumRmb;
	}

	@Override
	public void read(INetDataInput input) throws IOException {
		chargeRmb = input.readInt();
		sumRmb = input.readInt();
	}

	@Override
	public void write(INetDataOutput output) throws IOException {
		output.writeInt(chargeRmb);
		output.writeInt(sumRmb);
	}

	public int getID() {
		return 34131;
	}
}
