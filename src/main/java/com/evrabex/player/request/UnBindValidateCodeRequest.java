/*
 * Request message whose only payload is a username string, which read takes in a single call.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("验证码获取")
public class UnBindValidateCodeRequest extends Request {

	private static final long	serialVersionUID	= 1L;

	@Comment("账号")
	public String	username;
	
	public UnBindValidateCodeRequest() {
	}

	
	@Override
	public void read(INetDataInput in) throws IOException {
		// One readUTF consumes the whole body; unlike GetBindMsisdnCode, no phone number follows
		// the username.
		this.username = in.readUTF();
	}
	
	
	@Override
	public void write(INetDataOutput out) throws IOException {
	}

	@Override
	public int getID() {
		return 0x10F;
	}
}
