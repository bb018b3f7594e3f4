/*
 * Request message holding an account name and the phone number to bind, which read decodes in that
 * order.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("获取绑定手机验证码")
public class GetBindMsisdnCode extends Request {

	private static final long	serialVersionUID	= 1L;

	@Comment("账号")
	public String				username;
	
	@Comment("需要绑定手机号码")
	public String				msisdn;

	public GetBindMsisdnCode() {
	}

	
	@Override
	public void read(INetDataInput in) throws IOException {
		// The username comes first and the number second; swapping these reads would store the
		// phone number as the account name.
		this.username = in.readUTF();
		this.msisdn = in.readUTF();
	}
	
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x108;
	}
}
