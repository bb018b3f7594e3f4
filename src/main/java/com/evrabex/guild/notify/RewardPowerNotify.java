/*
 * Reports the dungeon stamina granted as a wheel reward, sending dungeonPower as a single int
 * under message id 0x8064.
 */
package com.evrabex.guild.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * Description : 转盘奖励--副本体力
 */
@Comment("转盘奖励--副本体力")
public class RewardPowerNotify extends Notify{
	private static final long serialVersionUID = 1L;

	@Comment("副本体力")
	public int dungeonPower;
		
	/**
	 * Leaves dungeonPower 0 until it is set.
	 */
	public RewardPowerNotify() {
		super();
	}

	/**
	 * Used when the stamina amount is known at construction.
	 */
	public RewardPowerNotify(int dungeonPower) {
		super();
		this.dungeonPower = dungeonPower;
	}

	@Override
	public void read(INetDataInput _in) throws IOException {

	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		_out.writeInt(dungeonPower);
	}

	@Override
	public int getID() {
		return 0x8064;
	}

}
