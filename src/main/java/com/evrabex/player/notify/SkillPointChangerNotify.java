/*
 * Reports a skill-point change together with the resulting balance. write emits the two ints in
 * field order, change first and then balance, and a receiver must read them in that order.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("修为点变化通知")
public class SkillPointChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	/**
	 * May be negative; it goes out as a signed int, so a change of -30 is written unchanged.
	 */
	@Comment("修为点变化值（会为负数）")
	public int skillPoint;

	@Comment("修为点")
	public int skillPointBalance;

	public SkillPointChangerNotify() {

	}

	public SkillPointChangerNotify(int _skillPoint, int _skillPointBalance) {
		super();
		this.skillPoint = _skillPoint;
		this.skillPointBalance = _skillPointBalance;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(skillPoint);
		out.writeInt(skillPointBalance);
	}

	@Override
	public int getID() {
		return 328;
	}

}
