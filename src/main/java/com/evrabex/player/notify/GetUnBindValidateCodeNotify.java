/*
 * Answers a request for an unbinding validation code with the phone number and a result type,
 * written as a UTF string then an int under ID 320.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("解除绑定验证码请求回馈")
public class GetUnBindValidateCodeNotify extends Notify {

	@Comment("手机号码")
	public String phoneNumber;

	@Comment("1:成功 2：失败")
	public int type;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		// The number precedes the result; with only the default constructor, both fields are
		// assigned directly before sending.
		out.writeUTF(phoneNumber);
		out.writeInt(type);
	}

	@Override
	public int getID() {
		return 320;
	}

}
