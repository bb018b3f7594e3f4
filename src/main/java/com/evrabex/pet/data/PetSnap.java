/*
 * Snapshot of one pet's stats, written outward as a NetData message. TPet.getSnap fills only id,
 * level, exp, status and the add* values, so every other field keeps its default unless set
 * afterwards. writeContent emits every field in a fixed order that a reader must mirror.
 * readContent reads nothing, so this class is only useful for writing.
 */
package com.evrabex.pet.data;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.NetData;

import java.io.IOException;
import java.util.ArrayList;

@Comment("骑宠实体数据，包含骑宠的基础数据")
public class PetSnap extends NetData {

    public long id; //  骑宠id

    /**
     * Sent as text through writeUTF even though its values are numeric codes; PetTemple.attackType
     * is also a String.
     */
    @Comment("坐骑攻击类型")
    public String attackType; //  类型： 1-物攻； 2-魔攻 ；3-防御
    @Comment("物攻")
    public int physicsAttack; //  物攻
    @Comment("魔攻")
    public int magicAttack; //  魔攻
    @Comment("物防")
    public int physicsDefense; //  物防
    @Comment("魔防")
    public int magicDefense; //  魔防
    @Comment("培养物攻")
    public int addPhysicsAttack;
    @Comment("培养魔攻")
    public int addMagicAttack;
    @Comment("培养物防")
    public int addPhysicsDefense;
    @Comment("培养魔防")
    public int addMagicDefense;
    @Comment("骑宠亲密度等级")
    public int level; //   骑宠亲密度等级
    @Comment("骑宠亲密度剩余值即经验")
    public int exp; // 骑宠亲密度剩余值即经验
    @Comment("状态")
    public int status; // 状态
    @Comment("骑宠品质")
    public int quality; // 骑宠品质
    @Comment("造型")
    public String avatarID;
    @Comment("骑宠名称")
    public String name;
    /**
     * nextExp and fightFate are not set by getSnap, so they stay 0 unless assigned later.
     */
    @Comment("下一级升级经验")
    public int nextExp;
    @Comment("战力加成")
    public float fightFate;
    
    
    /**
     * Written with writeEnum, whereas MountSceneViewInfo sends the mount type as its int value.
     */
    @Comment("  坐骑类型，行走和飞行")
    public EMountType type; 
    @Comment(" 战斗力")
    public int finghtPower;
	@Comment("物攻")
	public int maxPhysicsAttack;
	@Comment("魔攻")
	public int maxMagicAttack;
	@Comment("物防")
	public int maxPhysicsDefense;
	@Comment("魔防")
	public int maxMagicDefense;
	@Comment("速度")
	public int speed;
	@Comment("命中")
	public int hit;
	@Comment(" 闪避")
	public int dodge;
	
	@Comment("速度培养")
	public int addSpeed;
	@Comment("命中培养")
	public int addHit;
	@Comment("闪避培养")
	public int addDodge;
	
	@Comment("最大闪避")
	public int maxDodge;
	@Comment(" 最大命中")
	public int maxHit;
	@Comment("最大速度")
	public int maxSpeed;
	
	/**
	 * Holds EVisibleAttribute numbers (1 to 8) and is sent with writeList; getSnap leaves it null.
	 */
	@Comment("显示列表 枚举值同EVisbileAttribute相等")
	public ArrayList<Integer> visibleList;
	
    @Comment("移动速度")
    public int moveSpeed;
    @Comment("暴击")
    public int crit;
    @Comment("培养暴击")
    public int addCrit;
    @Comment("最大暴击")
    public int maxCrit;
    
    
	@Override
	public int getID() {
		return 0x4182;
	}

	/**
	 * Reads nothing from the stream, so a PetSnap filled through readContent keeps all its
	 * defaults.
	 */
	@Override
	public void readContent(INetDataInput in) throws IOException {
		
	}

	@Override
	public void writeContent(INetDataOutput out) throws IOException {
		 // The write order is the wire layout: id, attackType, the four base stats, the four
		 // matching add values, level, exp, status, quality, avatarID, name, nextExp, fightFate,
		 // type, finghtPower, the four max values, speed, hit, dodge, then their add and max
		 // values, visibleList, moveSpeed, and finally crit, addCrit and maxCrit. Reordering or
		 // inserting a write shifts every later field for the receiver.
		 out.writeLong(id);
	     out.writeUTF(attackType); 
	     out.writeInt(physicsAttack); 
	     out.writeInt(magicAttack); 
	     out.writeInt(physicsDefense); 
	     out.writeInt(magicDefense); 
	     out.writeInt(addPhysicsAttack); 
	     out.writeInt(addMagicAttack); 
	     out.writeInt(addPhysicsDefense); 
	     out.writeInt(addMagicDefense); 
	     out.writeInt(level); 
	     out.writeInt(exp); 
	     out.writeInt(status); 
	     out.writeInt(quality); 
	     // getSnap does not fill avatarID, name or type, so these are still null at this point
	     // unless set after getSnap.
	     out.writeUTF(avatarID);
	     out.writeUTF(name);
	     out.writeInt(nextExp);
	     out.writeFloat(fightFate);
	     out.writeEnum(type);
	     out.writeInt(finghtPower);
	     out.writeInt(maxPhysicsAttack);
	     out.writeInt(maxMagicAttack);
	     out.writeInt(maxPhysicsDefense);
	     out.writeInt(maxMagicDefense);
	     out.writeInt(speed);
	     out.writeInt(hit);
	     out.writeInt(dodge);
	     out.writeInt(addSpeed);
		 out.writeInt(addHit);
		 out.writeInt(addDodge);
		 out.writeInt(maxDodge);
		 out.writeInt(maxHit);
		 out.writeInt(maxSpeed);
		 out.writeList(visibleList);
		 // moveSpeed and the crit fields come after visibleList, so they follow a variable-length
		 // list on the wire.
		 out.writeInt(moveSpeed);
		 out.writeInt(crit);
		 out.writeInt(addCrit);
		 out.writeInt(maxCrit);
		 
	}

}
