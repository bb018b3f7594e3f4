/*
 * Client request, id 28677, with new birthday, birthplace and signature as UTF strings, followed
 * by a long player id.
 */
package com.evrabex.album.request;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

public class UpdatePersonalInfoRequest extends Request{

	private static final long serialVersionUID = 7908571752754567238L;
	
	@Comment("生日")
	public String birthday;

	@Comment("出生地")
	public String birthplace;
	
	@Comment("个人签名")
	public String signature;
	
	@Comment("玩家id")
	public long playerId;
	
	/**
	 * Decoding order must match the client's write order exactly.
	 */
	public void read(INetDataInput in) throws IOException {
		birthday = in.readUTF();
		birthplace = in.readUTF();
		signature = in.readUTF();
		// This id is decoded, but UpdatePersonalInfoHandler acts on the session player instead.
		playerId = in.readLong();
	}

	public void write(INetDataOutput out) throws IOException {
		
	}

	public int getID() {
		return 28677;
	}

}
