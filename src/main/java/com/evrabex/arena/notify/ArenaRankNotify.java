/*
 * Wraps a single int rank, and read and write each handle just that one value.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 竞技场排名通知，排名初始化和变化时都使用该报文
 */
@Comment("竞技场排名通知，排名初始化和变化时都使用该报文")
public class ArenaRankNotify extends Notify {

	private static final long serialVersionUID = 1L;

	/**
	 * The empty constructor leaves rank at 0 until read fills it.
	 */
	public ArenaRankNotify() {

	}

	/**
	 * Sets rank directly for a message built to be sent.
	 */
	public ArenaRankNotify(int rank) {
		this.rank = rank;
	}

	@Comment("当前排名")
	public int rank;

	public void read(INetDataInput in) throws IOException {
		this.rank = in.readInt();
	}

	public void write(INetDataOutput out) throws IOException {
		out.writeInt(rank);
	}

	@Override
	public int getID() {
		return ID;
	}
	public static final int ID = 21314;
}
