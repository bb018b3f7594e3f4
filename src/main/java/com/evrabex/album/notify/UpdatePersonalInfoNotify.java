/*
 * Reply, id 28756, echoing a player's updated birthday, birthplace and signature as three UTF
 * strings.
 */
package com.evrabex.album.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class UpdatePersonalInfoNotify extends Notify{
	
	private static final long serialVersionUID = 3080325860582732068L;
	
	@Comment("生日")
	public String birthday;
	
	@Comment("出生地")
	public String birthplace;
	
	@Comment("个人签名")
	public String signature;
	
	public void read(INetDataInput in) throws IOException {
		
	}

	/**
	 * These are the first three fields in the order UpdatePersonalInfoRequest reads them; the
	 * request's trailing player id is not echoed.
	 */
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(birthday);
		out.writeUTF(birthplace);
		out.writeUTF(signature);
	}

	@Override
	public int getID() {
		return 28756;
	}
}
