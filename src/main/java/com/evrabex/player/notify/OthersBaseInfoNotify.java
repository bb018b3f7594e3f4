/*
 * Carries another player's basic profile. The constructor fills every field, and write sends the
 * id as a long, the nickname as UTF, the three enums, two ints and a trailing boolean under ID
 * 324.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.player.data.ESex;
import com.evrabex.share.data.ECamp;
import com.evrabex.share.data.EOccupation;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

@Comment("其他玩家基本信息")
public class OthersBaseInfoNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("角色编号")
	public long playerID;

	@Comment("昵称")
	public String nickName;
	
	@Comment("职业")
	public EOccupation occupation;

	@Comment("性别")
	public ESex sex;

	@Comment("阵营")
	public ECamp camp;

	@Comment("等级")
	public int level;

	@Comment("vip等级")
	public int vipLevel;
	
	/**
	 * This field has no annotation; it is set through the constructor or directly and is written
	 * last, as a boolean.
	 */
	public boolean isNeedInfo;

	public OthersBaseInfoNotify() {

	}

	/**
	 * Parameters arrive as level, occupation, camp, sex, while write emits occupation, sex, camp
	 * and then level, so the argument order is not the wire layout.
	 */
	public OthersBaseInfoNotify(long _playerID, String _nickName, int _level, EOccupation _occupation, ECamp _camp,
			ESex _sex, int _vipLevel,boolean _isNeedInfo) {
		playerID = _playerID;
		nickName = _nickName;
		level = _level;
		occupation = _occupation;
		sex = _sex;
		camp = _camp;
		vipLevel = _vipLevel;
		isNeedInfo = _isNeedInfo;
	}

	@Override
	public void read(INetDataInput in) throws IOException {
	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeLong(playerID);
		out.writeUTF(nickName);
		// Swapping any two of these enum writes would make the receiver read one enum's value as
		// another.
		out.writeEnum(occupation);
		out.writeEnum(sex);
		out.writeEnum(camp);
		out.writeInt(level);
		out.writeInt(vipLevel);
		out.writeBoolean(isNeedInfo);
	}

	@Override
	public int getID() {
		return 324;
	}
}
