/*
 * Incoming charge request whose read decodes six UTF strings: amount, card serial, card password,
 * card type, channel id and locale.
 */
package com.evrabex.charge.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

/**
 * 充值请求
 */
public class ChargeRequest extends Request {

	@Comment("充值金额(单位:元)")
	public String amount;

	@Comment("充值卡序列号")
	public String cardSN;

	@Comment("充值卡密码")
	public String cardPW;

	@Comment("充值卡类型")
	public String cardTypeCombine;

	@Comment("渠道编号")
	public String channelId;

	@Comment("客户端文字语言")
	public String locale;

	@Override
	public void read(INetDataInput ndi) throws IOException {

		// This order is the wire order, so the sender must write the six strings in exactly this
		// sequence or values land in the wrong fields.
		amount = ndi.readUTF();
		cardSN = ndi.readUTF();
		cardPW = ndi.readUTF();
		cardTypeCombine = ndi.readUTF();
		channelId = ndi.readUTF();
		locale = ndi.readUTF();
	}

	@Override
	public void write(INetDataOutput ndo) throws IOException {

	}

	@Override
	public int getID() {
		return 34049;
	}

}
