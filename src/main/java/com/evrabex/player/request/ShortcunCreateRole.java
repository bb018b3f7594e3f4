/*
 * Request message that combines account credentials with the role fields of CreateRole: username,
 * account key, nickname, occupation and sex. The read and write methods handle them in the same
 * order.
 */
package com.evrabex.player.request;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.ESex;
import com.evrabex.share.data.EOccupation;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Request;

import java.io.IOException;

@Comment("快速创建角色（注册账号时）")
public class ShortcunCreateRole extends Request {

	private static final long	serialVersionUID	= 1L;
	
	@Comment("账号用户名")
	public String username;
	
	@Comment("账号验证密钥")
	public String accountKey;
	
	@Comment("昵称")
	public String nickName;
	
	@Comment("职业")
	public EOccupation occupation;
	
	@Comment("性别")
	public ESex sex;

	
	@Override
	public void read(INetDataInput in) throws IOException {
		this.username = in.readUTF();
		this.accountKey = in.readUTF();
		this.nickName = in.readUTF();
		// As in CreateRole, the enums arrive as strings through readEnumUTF and are mapped by each
		// enum's get method. The three strings read before them keep the account data ahead of the
		// role data.
		this.occupation = EOccupation.get(in.readEnumUTF());
		this.sex = ESex.get(in.readEnumUTF());
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeUTF(this.username);
		out.writeUTF(this.accountKey);
		out.writeUTF(this.nickName);
		out.writeEnum(this.occupation);
		out.writeEnum(this.sex);
	}

	@Override
	public int getID() {
		return 0x107;
	}
}
