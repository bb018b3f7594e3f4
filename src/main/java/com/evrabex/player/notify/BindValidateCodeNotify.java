/*
 * Reports whether fetching a binding validation code succeeded, writing type as one int under ID
 * 315.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("手机绑定验证码获取通知")
public class BindValidateCodeNotify extends Notify {

	/**
	 * No constructor sets type, so callers assign it directly; TYPE_SUCCESS and TYPE_FAIL hold the
	 * two listed values, and left unset it goes out as 0.
	 */
	@Comment("手机绑定验证码获取通知类型 1：成功 2:失败")
	public int type;
	@Comment("成功 ")
	public final static int TYPE_SUCCESS = 1;

	@Comment("2:失败")
	public final static int TYPE_FAIL = 2;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(type);
	}

	@Override
	public int getID() {
		return 315;
	}

}
