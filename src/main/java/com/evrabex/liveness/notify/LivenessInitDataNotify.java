/*
 * Initial liveness snapshot for a player: the function base-data list, current, cap and total
 * liveness, the status string for each function, the three sorted gift packs, the next VIP cap and
 * a flag for claimable gifts. Unlike the other liveness notifies, read and write are symmetric, so
 * this message can be both encoded and decoded. Any change to field order must be made in both
 * methods.
 */
package com.evrabex.liveness.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.liveness.data.FunSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;
import java.util.List;

@Comment("活跃度初始化数据通知")
public class LivenessInitDataNotify extends Notify {

	@Comment("功能基础数据")
	public List<FunSnap> funSnapList;
	
	@Comment("玩家当前活跃度")
	public int currentLiveness;
	
	@Comment("玩家上限活跃度，用于进度条显示及礼包领取限制")
	public int currentLivenessLimit;
	
	@Comment("玩家总活跃度")
	public int totalLiveness;
	
	@Comment("活跃度状态列表，格式：功能号#已完成数#总次数#已经添加的活跃度;功能号2#已完成数2#总次数2#已经添加的活跃度2  拼上所有已开启，次数为0的活跃度功能")
	public String livenessStatusList;
	
	@Comment("排序的3个礼包 [礼包号#活跃度#是否领取(0:未领取 1:已领取 2:未达标)]")
	public String sortGiftPack;
	
	@Comment("下一级VIP开放的活跃度上限，为0不作为，即原始值不改变，为-1的话表示超过最大VIP，下级VIP没有")
	public int nextVipLevelUpLimit;
	
	@Comment("是否有可领取的礼包")
	public boolean existsReceived;
	
	@Override
	public int getID() {
		return 13874;
	}

	/**
	 * Reads in exactly the order write emits; one mismatch shifts every field after it.
	 */
	public void read(INetDataInput in) throws IOException {

		try {

			this.funSnapList = in.readList();

		} catch (Exception e) {

			// Any exception from readList leaves as an IOException: IOExceptions are rethrown as
			// they are, and all others, runtime ones included, are wrapped.
			throw e instanceof IOException ? (IOException) e : new IOException(e);

		}
		this.currentLiveness = in.readInt();
		this.currentLivenessLimit = in.readInt();
		this.totalLiveness = in.readInt();
		this.livenessStatusList = in.readUTF();
		this.sortGiftPack = in.readUTF();
		this.nextVipLevelUpLimit = in.readInt();
		this.existsReceived = in.readBoolean();
		
	}

	/**
	 * The list comes first, then three ints, two strings, one int and the boolean, matching read.
	 */
	public void write(INetDataOutput out) throws IOException {

		out.writeList(this.funSnapList);
		out.writeInt(this.currentLiveness);
		out.writeInt(this.currentLivenessLimit);
		out.writeInt(this.totalLiveness);
		out.writeUTF(this.livenessStatusList);
		out.writeUTF(this.sortGiftPack);
		out.writeInt(this.nextVipLevelUpLimit);
		out.writeBoolean(this.existsReceived);
		
	}

}
