/*
 * Wire snapshot of one spirit with identity, level, experience, recruitment requirements, base
 * stats and skill text. writeContent emits each field in a fixed order and then the parent's
 * content, and readContent consumes them in exactly that order. Any field that is added, removed
 * or moved must therefore change both methods together. Instances are built by
 * SpiritTemplet.initSnap or filled by readContent.
 */
package com.evrabex.spirit.data;

import com.elvenia.net.io.Comment;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;

import java.io.IOException;

public class TSpiritSnap extends TUnitSnap{
	
	
	@Comment("编号")
	public long id;
	
	@Comment("名称")
	public String name;
	
	@Comment("等级 ")
	public int level;
	
	@Comment("状态(2闲置，1战斗 ")
	public int status;
	
	@Comment("元神经验")
	public int exp;
	
	@Comment("模板编号")
	public int templetID;
	
	@Comment("玩家编号 ")
	public long playerID;
	
	@Comment("元神升级需要的经验 ")
	public int nextExp;
	
	@Comment("元神形象 ")
	public String avatarDesc;
	
	@Comment("战斗力 ")
	public int warPotential;
	
	@Comment("职业")
	public EOccupation occupation;
	
	/**品质*/
	public int quality;
	
	@Comment("招募需要的声望")
	public int honor;

	@Comment("查看需要的声望")
	public int visibleWantHonor;
	
	@Comment(" 头像图片")
	public String icon;
	
	@Comment(" 招募需要的任务")
	public int wantTaskID;
	
	@Comment("生命")
	public int hp;
	@Comment(" 物理攻击")
	public int physicsAttack; 
	@Comment(" 物理防御")
	public int physicsDefense;
	@Comment(" 魔法攻击")
	public int magicAttack;
	@Comment(" 魔法防御")
	public int magicDefense;
	@Comment(" 命中")
	public int hitLvl;
	@Comment(" 闪避")
	public int dodgeLvl;
	@Comment(" 暴击")
	public int criticalLvl;
	@Comment(" 速度")
	public int attackSpeed;
	@Comment(" 元宝")
	public int bigMoney;
	@Comment(" 铜币")
	public int money;
	@Comment(" 招募类型 1：做任务直接给的，2需要招募给的")
	public int type;
	
	@Comment(" 战斗伙伴的位置")
	public int position;
	@Comment(" 技能描述")
	public String skillDesc;
	@Comment(" 技能名称")
	public String skillName;
	
	/**
	 * Any read failure, including an IOException from the input, is wrapped in an unchecked
	 * RuntimeException because this override declares no checked exception.
	 */
	@Override
	public  void readContent(INetDataInput in) {
		try {
			id = in.readLong();
			name = in.readUTF();
			level = in.readInt();
			status = in.readInt();
			exp = in.readInt();
			templetID = in.readInt();
			playerID = in.readLong();
			nextExp = in.readInt();
			avatarDesc = in.readUTF();
			warPotential = in.readInt();
			// Pairs with writeEnum on the write side; the value read is resolved to a constant
			// through EOccupation.get.
			occupation=EOccupation.get(in.readEnumUTF());
			quality = in.readInt();
			honor  = in.readInt();
			visibleWantHonor  = in.readInt();
			icon = in.readUTF();
			wantTaskID = in.readInt();
			hp = in.readInt();
			physicsAttack = in.readInt();
			physicsDefense = in.readInt();
			magicAttack = in.readInt();
			magicDefense = in.readInt();
			hitLvl = in.readInt();
			dodgeLvl = in.readInt();
			criticalLvl = in.readInt();
			attackSpeed = in.readInt();
			bigMoney = in.readInt();
			money = in.readInt();
			type = in.readInt();
			position = in.readInt();
			skillDesc = in.readUTF();
			skillName = in.readUTF();
			// Parent fields follow this class's fields on the wire, so super is called last both
			// here and in writeContent.
			super.readContent(in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public TSpiritSnap() {
	}
	@Override
	public int getID(){
		// Type id 8583 differs from TSpirit's 8585, although both describe a spirit.
		return 8583;
	}
	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		
		// Wire order: id, name, level, status, exp, templetID, playerID, nextExp, then display and
		// recruitment fields, the nine combat stats from hp to attackSpeed, costs, type, position
		// and skill text.
		out.writeLong(id);
		out.writeUTF(name);
		out.writeInt(level);
		out.writeInt(status);
		out.writeInt(exp);
		out.writeInt(templetID);
		out.writeLong(playerID);
		out.writeInt(nextExp);
		out.writeUTF(avatarDesc);
		out.writeInt(warPotential);
		out.writeEnum(occupation);
		out.writeInt(quality);
		out.writeInt(honor);
		out.writeInt(visibleWantHonor);
		out.writeUTF(icon);
		out.writeInt(wantTaskID);
		out.writeInt(hp);
		out.writeInt(physicsAttack);
		out.writeInt(physicsDefense);
		out.writeInt(magicAttack);
		out.writeInt(magicDefense);
		out.writeInt(hitLvl);
		out.writeInt(dodgeLvl);
		out.writeInt(criticalLvl);
		out.writeInt(attackSpeed);
		out.writeInt(bigMoney);
		out.writeInt(money);
		out.writeInt(type);
		out.writeInt(position);
		out.writeUTF(skillDesc);
		out.writeUTF(skillName);
		
		super.writeContent(out);
	}

}
