/*
 * Carries one player's arena state as a single message: rank, opponents to challenge, attempts,
 * awards and timers. read and write move the same eleven fields in one fixed order. Adding or
 * moving a field therefore means changing both methods, and the peer's codec, together.
 */
package com.evrabex.arena.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.arena.data.TArenaSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.ArrayList;

@Comment("竞技场初始化协议，载入竞技场待挑战玩家，排名挑战次数等信息")
public class ArenaInfoNotify extends Notify {

	@Comment("当前排名")
	public int rank;
	
	@Comment("待挑战玩家列表")
	public ArrayList<TArenaSnap> challengingList;
	
	@Comment("连胜次数")
	public int durativeWinTimes;
	
	@Comment("可以挑战的次数")
	public int challengingTimes;
	
	@Comment("称号")
	public String title;
	
	public int cdTime;
	
	@Comment("今天的奖励")
	public int dateOfAward;
	
	@Comment("历史未领取的奖励")
	public int dateOfHistoryAward;
	
	@Comment("增加次数花费的元宝")
	public int buyTimesMoney;
	
	@Comment("增加的次数")
	public int buyTimes;
	
	@Comment("下一轮可领取奖励的时间")
	public int nextAwardDate;
	
	public void read(INetDataInput in) throws IOException {
		// An IOException passes through unchanged. Any other exception is printed and wrapped in
		// an IOException, so callers only ever see IOException.
		try {
			this.rank = in.readInt();
			this.challengingList = in.readList();
			this.durativeWinTimes = in.readInt();
			this.challengingTimes = in.readInt();
			this.title = in.readUTF();
			this.cdTime = in.readInt();
			this.dateOfAward = in.readInt();
			this.dateOfHistoryAward = in.readInt();
			this.buyTimesMoney = in.readInt();
			this.buyTimes = in.readInt();
			this.nextAwardDate = in.readInt();
		} catch (IOException x) {
			throw x;
		} catch (Exception x) {
			x.printStackTrace();
			throw new IOException(x);
		}
	}

	/**
	 * The order here must mirror read exactly, because the fields carry no tags. For example,
	 * swapping buyTimesMoney and buyTimes would make the receiver show the price as the count.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(rank);
		out.writeList(challengingList);
		out.writeInt(durativeWinTimes);
		out.writeInt(challengingTimes);
		out.writeUTF(title);
		out.writeInt(cdTime);
		out.writeInt(dateOfAward);
		out.writeInt(dateOfHistoryAward);
		out.writeInt(buyTimesMoney);
		out.writeInt(buyTimes);
		out.writeInt(nextAwardDate);
	}

	@Override
	public int getID() {
		return ID;
	}

	/**
	 * Each arena notify shown here has its own ID, and together they cover 21305 to 21314 with no
	 * repeats.
	 */
	public static final int ID = 21305;
}
