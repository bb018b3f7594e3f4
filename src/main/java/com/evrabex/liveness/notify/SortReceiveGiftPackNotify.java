/*
 * Server-to-client message that carries the three sorted gift packs, with their liveness
 * thresholds and claim states, and whether any pack can be claimed now. Only write encodes data.
 */
package com.evrabex.liveness.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("最大已经领取的礼包号通知")
public class SortReceiveGiftPackNotify extends Notify {

	@Comment("排序的3个礼包 [礼包号#活跃度#是否领取(0:未领取 1:已领取 2:未达标)]")
	public String sortGiftPack;

	@Comment("是否有可领取的礼包")
	public boolean existsReceived;
	
	@Override
	public int getID() {
		return 13875;
	}

	public void read(INetDataInput in) throws IOException {}

	/**
	 * Sends the string first, then the boolean flag.
	 */
	public void write(INetDataOutput out) throws IOException {

		out.writeUTF(this.sortGiftPack);
		out.writeBoolean(this.existsReceived);
		
	}

}
