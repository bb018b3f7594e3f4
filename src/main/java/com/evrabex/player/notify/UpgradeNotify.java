/*
 * Announces a level change for one target: the id of the player whose level changed and the new
 * level. write sends them as two ints in that order.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("升级通知")
public class UpgradeNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("等级发生变化的玩家编号")
	public int targetID;

	@Comment("当前等级")
	public int level;

	public UpgradeNotify() {

	}

	/**
	 * The caller supplies the final level, not a change, and nothing here compares it with an
	 * earlier level.
	 */
	public UpgradeNotify(int _targetID, int _level) {
		super();
		this.targetID = _targetID;
		this.level = _level;
	}

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(targetID);
		out.writeInt(level);
	}

	@Override
	public int getID() {
		return 331;
	}

}
