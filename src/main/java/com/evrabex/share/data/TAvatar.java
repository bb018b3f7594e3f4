/*
 * Carries a unit's appearance as ten strings, one per slot such as hair, weapon, mount or wing,
 * and moves them over the network. readContent and writeContent handle the slots in the same fixed
 * order, so the stream holds just ten UTF strings back to back. getID returns 28579 for this type.
 */
package com.evrabex.share.data;

import com.elvenia.net.io.Comment;
import com.elvenia.net.io.IData;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

@Comment("AVATAR")
public class TAvatar extends IData {
	
	private static final long serialVersionUID = 1L;

	@Comment("发型")
	public String hair;
	
	@Comment("头盔")
	public String hat;
	
	@Comment("衣服，会替换主体模型")
	public String clothes;
	
	@Comment("武器，主手")
	public String weapon;
	
	@Comment("身体魔法光晕")
	public String bodyMagicBright;
	
	@Comment("脚底魔法光晕")
	public String footMagicBright;
	
	@Comment("坐骑")
	public String mount;
	
	@Comment("披肩")
	public String shawl;
	
	@Comment("肩膀")
	public String arm;
	
	@Comment("翅膀")
	public String wing;
	
	// 用于描述系列avatar信息的连接符号
	public static final String INFO_CONNECTOR = ",";
	

	@Override
	public void readContent(INetDataInput in) throws IOException {
		// The read order must match the write order below exactly; reordering or adding a slot on
		// only one side shifts every later string into the wrong field.
		hair = in.readUTF();
		hat  = in.readUTF();
		clothes = in.readUTF();
		weapon = in.readUTF();
		bodyMagicBright = in.readUTF();
		footMagicBright = in.readUTF();
		mount = in.readUTF();
		shawl = in.readUTF();
		arm = in.readUTF();
		wing   = in.readUTF();
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		out.writeUTF(hair);
		out.writeUTF(hat);
		out.writeUTF(clothes);
		out.writeUTF(weapon);
		out.writeUTF(bodyMagicBright);
		out.writeUTF(footMagicBright);
		out.writeUTF(mount);
		out.writeUTF(shawl);
		out.writeUTF(arm);
		out.writeUTF(wing);
	}

	@Override
	public int getID() {
		return 28579;
	}
	
}
