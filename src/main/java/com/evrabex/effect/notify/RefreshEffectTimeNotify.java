/*
 * Tells the client the new remaining count of one effect. The effect is identified by the
 * releaser, source host and ability ids plus the fight flag, and these values are written as a
 * flat record.
 */
package com.evrabex.effect.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("刷新效果剩余时间")
public class RefreshEffectTimeNotify extends Notify {

	private static final long	serialVersionUID	= 1L;

	@Comment("施放者编号")
	public int					releaserID;

	@Comment("效果源宿主编号")
	public int					srcHostID;

	/**
	 * Holds the ability id and pairs with TEffect.abilityID when matching an effect.
	 */
	@Comment("效果源宿主编号")
	public int					abilityID;

	@Comment("剩余时间（分钟）")
	public int					residualTime;

	@Comment("是否是战斗效果")
	public boolean				isFightEffect;

	public RefreshEffectTimeNotify() {
		super();
	}

	/**
	 * This constructor does not call super() explicitly, but Java still runs the superclass no-arg
	 * constructor before the assignments.
	 */
	public RefreshEffectTimeNotify(int _releaserID, int _srcHostID,
			int _abilityID, int _residualTime, boolean _isFightEffect) {
		this.releaserID = _releaserID;
		this.srcHostID = _srcHostID;
		this.abilityID = _abilityID;
		this.residualTime = _residualTime;
		this.isFightEffect = _isFightEffect;
	}

	public void read(INetDataInput in) throws IOException {

	}

	/**
	 * Order on the wire is releaser, source host, ability, remaining count, then the boolean flag;
	 * a reader must match it.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(releaserID);
		out.writeInt(srcHostID);
		out.writeInt(abilityID);
		out.writeInt(residualTime);
		out.writeBoolean(isFightEffect);
	}

	@Override
	public int getID() {
		return 0x3353;
	}
}
