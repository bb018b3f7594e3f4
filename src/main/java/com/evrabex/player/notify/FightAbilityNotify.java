/*
 * Reports a change of fight ability as the previous and the current value, written as two ints
 * under ID 317.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("战斗力改变通知")
public class FightAbilityNotify extends Notify {

	@Comment("原战斗力")
	public int orgFightAbility;

	@Comment("当前战斗力")
	public int curFightAbility;

	public FightAbilityNotify() {
	}

	public FightAbilityNotify(int _orgFightAbility, int _curFightAbility) {
		orgFightAbility = _orgFightAbility;
		curFightAbility = _curFightAbility;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// The old value goes first and the receiver tells the two apart only by order, so a change
		// from 1200 to 1350 is sent as 1200 then 1350.
		out.writeInt(orgFightAbility);
		out.writeInt(curFightAbility);
	}

	@Override
	public int getID() {
		return 317;
	}
}
