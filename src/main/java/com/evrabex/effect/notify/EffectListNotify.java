/*
 * Carries a list of TEffect snapshots in a single message and hands the whole list to the output
 * in one writeList call.
 */
package com.evrabex.effect.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.effect.data.TEffect;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("效果列表通知，登陆时发送，只包含非战斗效果")
public class EffectListNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("效果列表，TEffect")
	public ArrayList<TEffect> effectList;

	public EffectListNotify() {
		super();
	}

	public EffectListNotify(ArrayList<TEffect> _effectList) {
		super();
		// The list is stored by reference, not copied, so later changes to it show in what write
		// sends.
		this.effectList = _effectList;
	}

	public void read(INetDataInput in) throws IOException {

	}

	@SuppressWarnings("unchecked")
	public void write(INetDataOutput out) throws IOException {
		// The encoding of each element is left to the output's writeList.
		out.writeList(effectList);
	}

	@Override
	public int getID() {
		return 0x3352;
	}
}
