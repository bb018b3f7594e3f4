/*
 * Request message carrying a nickname, an occupation and a sex. The read and write methods handle
 * the three fields in the same order, so writing an instance and reading the bytes back restores
 * every field.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.ESex;
import com.evrabex.share.data.EOccupation;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("在角色列表界面创建角色")
public class CreateRole extends Request {

	private static final long	serialVersionUID	= 1L;
	
	@Comment("昵称")
	public String				nickName;
	
	@Comment("职业")
	public EOccupation			occupation;
	
	@Comment("性别")
	public ESex					sex;

	@Override
	public void read(INetDataInput in) throws IOException {
		this.nickName = in.readUTF();
		// Each enum arrives as a string from readEnumUTF and is turned into a constant by that
		// enum's own get lookup.
		this.occupation = EOccupation.get(in.readEnumUTF());
		this.sex = ESex.get(in.readEnumUTF());
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(nickName);
		out.writeEnum(occupation);
		out.writeEnum(sex);
	}

	@Override
	public int getID() {
		return 0x103;
	}
}
