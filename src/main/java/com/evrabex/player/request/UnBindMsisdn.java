/*
 * Request message holding an account name and a verification code, which read decodes in that
 * order.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("解除绑定手机")
public class UnBindMsisdn extends Request {

	private static final long	serialVersionUID	= 1L;

	@Comment("账号")
	public String	username;
	
	@Comment("验证码")
	public String	validateCode;

	public UnBindMsisdn() {
	}

	
	@Override
	public void read(INetDataInput in) throws IOException {
		this.username = in.readUTF();
		// The layout matches BindMsisdn, with two strings and the username first, but the ID 0x10A
		// sets the two messages apart.
		this.validateCode = in.readUTF();
		
	}
	
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x10A;
	}
}
