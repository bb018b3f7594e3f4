/*
 * Notify message carrying one string of gift-pack items; read and write both use UTF, so the field
 * round-trips unchanged.
 */
package com.evrabex.vip.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 查看vip礼包通知
 * 
 */
public class ViewGiftPackNotify extends Notify {
	/**
	 * Set by VipService.viewGiftPack from a GiftPack ability's items before sending.
	 */
	@Comment("VIP礼包字串[物品名称X数量,物品名称X数量,物品名称X数量 ...]")
	public String vipGiftPack;
	
	public ViewGiftPackNotify() {
	}

	@Override
	public int getID() {
		return 14641;
	}
	@Override
	public void read(INetDataInput in) throws IOException {
		vipGiftPack = in.readUTF();
	}
	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(vipGiftPack);
	}
}
