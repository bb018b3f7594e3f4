/*
 * Sends level state as three ints under ID 322: the current exp, the exp needed for the next
 * level, and the level itself.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("等级变化通知")
public class LevelChangerNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("当前经验值")
	public int currentExp;

	@Comment("升级到下一级需要的经验值")
	public int expOfUpgrade;

	@Comment("当前等级")
	public int level;

	public LevelChangerNotify() {
	}

	public LevelChangerNotify(int _currentExp, int _expOfUpgrade, int _level) {
		currentExp = _currentExp;
		expOfUpgrade = _expOfUpgrade;
		level = _level;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// The write order matches the constructor's argument order, so (40, 100, 5) goes out as
		// 40, 100, 5, from which the receiver can form the ratio 40/100 at level 5.
		out.writeInt(currentExp);
		out.writeInt(expOfUpgrade);
		out.writeInt(level);
	}

	@Override
	public int getID() {
		return 322;
	}
}
