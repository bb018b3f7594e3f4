/*
 * Tells the client to remove an effect from a host. The record carries the host, releaser, source
 * host and ability ids and the fight flag, written as four ints and then a boolean.
 */
package com.evrabex.effect.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("移除效果，凡相同编号的全部移除")
public class RemoveEffectNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("结果宿主编号")
	public int hostID;

	@Comment("施放者编号")
	public int releaserID;

	@Comment("效果源宿主编号")
	public int srcHostID;

	/**
	 * Holds the ability id and pairs with TEffect.abilityID when matching an effect.
	 */
	@Comment("效果源宿主编号")
	public int abilityID;

	@Comment("是否是战斗效果")
	public boolean isFightEffect;

	public RemoveEffectNotify() {
		super();
	}

	/**
	 * The arguments are assigned straight to the public fields with no checks.
	 */
	public RemoveEffectNotify(int _hostID, int _releaserID, int _srcHostID, int _abilityID, boolean _isFightEffect) {
		super();
		this.hostID = _hostID;
		this.releaserID = _releaserID;
		this.srcHostID = _srcHostID;
		this.abilityID = _abilityID;
		this.isFightEffect = _isFightEffect;
	}

	public void read(INetDataInput in) throws IOException {

	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(hostID);
		out.writeInt(releaserID);
		out.writeInt(srcHostID);
		out.writeInt(abilityID);
		out.writeBoolean(isFightEffect);
	}

	@Override
	public int getID() {
		return 0x3354;
	}
}
