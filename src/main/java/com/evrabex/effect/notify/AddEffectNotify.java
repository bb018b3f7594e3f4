/*
 * Tells the client that an effect was added to a host, writing the host id and then the TEffect
 * snapshot as an embedded object.
 */
package com.evrabex.effect.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.effect.data.TEffect;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("增加效果")
public class AddEffectNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("结果宿主编号")
	public int hostID;

	@Comment("效果信息快照")
	public TEffect effect;

	public AddEffectNotify() {
		super();
	}

	public AddEffectNotify(int _hostID, TEffect _effect) {
		super();
		this.hostID = _hostID;
		this.effect = _effect;
	}

	public void read(INetDataInput in) throws IOException {
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(hostID);
		// The host id is written first and then the snapshot, so a reader must follow this order.
		out.writeObject(effect);
	}

	@Override
	public int getID() {
		return 0x3351;
	}
}
