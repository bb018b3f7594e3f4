/*
 * Request message that carries an account name and a verification code. The read method fills both
 * from the network input, and getID tags the message with a fixed ID.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("通过验证码绑定手机")
public class BindMsisdn extends Request {

	private static final long	serialVersionUID	= 1L;

	@Comment("账号")
	public String	username;
	
	@Comment("验证码")
	public String	captcha;

	public BindMsisdn() {
	}

	
	@Override
	public void read(INetDataInput in) throws IOException {
		// The username is read before the captcha, so the sender must put the two strings in that
		// order.
		this.username = in.readUTF();
		this.captcha = in.readUTF();
		
	}
	
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x109;
	}
}
