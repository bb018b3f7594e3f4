/*
 * Describes one fight participant for the network: writeContent serializes every public field in a
 * fixed order, while readContent is empty, so decoding an instance reads nothing back.
 */
package com.evrabex.battle.data;

import com.elvenia.net.io.Comment;
import com.evrabex.npc.data.EMonsterType;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.TAvatar;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;

@Comment("战斗成员信息")
public class FighterInfo extends NetData {

	private static final long serialVersionUID = 1L;

	@Override
	public void readContent(INetDataInput _in) throws IOException {

	}

	@Override
	public void writeContent(INetDataOutput _out) throws IOException {
		// This order is the wire format; the receiver must read the fields in exactly this
		// sequence, so a new field needs a matching position on both ends.
		_out.writeInt(position);
		_out.writeInt(positionX);
		_out.writeInt(positionY);
		// Enum and object values go through writeEnum and writeObject of INetDataOutput, which
		// decide their encoding.
		_out.writeEnum(unitType);
		_out.writeEnum(monsterType);
		// String fields such as bossHeadIcon and unitName are never defaulted here, so a null
		// field is handed to writeUTF as is.
		_out.writeUTF(bossHeadIcon);
		_out.writeInt(unitID);
		_out.writeUTF(unitName);
		// fightCampTag is written as one byte, the same width as the A and B constants of
		// FightCampTagDefine.
		_out.writeByte(fightCampTag);
		_out.writeInt(hp);
		_out.writeInt(hpMax);
		_out.writeInt(level);
		_out.writeInt(abilityToFight);
		_out.writeEnum(occuption);
		_out.writeObject(avatar);
		_out.writeUTF(actorAvatarInfo);
		_out.writeInt(momentum);
		_out.writeUTF(fighterTypeIcon);
	}

	@Override
	public int getID() {
		return 0x6E88;
	}

	@Comment("战斗位置")
	public int position;
	
	@Comment("战斗位置X")
	public int positionX;
	
	@Comment("战斗位置Y")
	public int positionY;
	
	@Comment("对象类型")
	public EActiveUnitType unitType;
	
	@Comment("怪物类型，只有当单位类型是怪物时才有效，用户血条显示区分，见EMonsterType中的定义")
	public EMonsterType monsterType;

	@Comment("BOSS头像")
	public String bossHeadIcon;

	@Comment("对象编号")
	public int unitID;

	@Comment("名字")
	public String unitName;

	@Comment("势力标记，见--FightCampTagDefine")
	public byte fightCampTag;

	@Comment("当前生命值")
	public int hp;

	@Comment("最大生命值")
	public int hpMax;

	@Comment("等级")
	public int level;

	@Comment("战斗力")
	public int abilityToFight;

	@Comment("职业")
	public EOccupation occuption;

	@Comment("Avatar，针对玩家")
	public TAvatar avatar;

	@Comment("身体模型")
	public String actorAvatarInfo;

	@Comment("气势值")
	public int momentum;
	
	public String fighterTypeIcon;
}
