/*
 * Outgoing message with per-attribute training values for a pet, its fight power and a PetSnap.
 * write emits the fields in declaration order: five ints, the pet id as a long, fight power, the
 * snap object, then dodge, speed and crit. A new field must be added at the matching place on both
 * ends.
 */
package com.evrabex.pet.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

/**
 * 骑宠培养产生的随机值
 * 
 */
@Comment("骑宠培养产生的随机值回馈")
public class PetTrainNotify extends Notify {

	private static final long serialVersionUID = 1L;

	@Comment("骑宠培养生命")
	public int hit;

	@Comment("骑宠培养物攻")
	public int physicsAttack;

	@Comment("骑宠培养魔攻")
	public int magicAttack;

	@Comment("骑宠培养物防")
	public int physicsDefense;

	@Comment("骑宠培养魔防")
	public int magicDefense;

	@Comment("骑宠编号")
	public long petId;

	@Comment("战斗力")
	public int fightPower;

	@Comment("宠物保存属性的宠物数据：宠物属性保存的时候会返回此数据，其他条件均无数据")
	public PetSnap snap;

	@Comment("闪避")
	public int dodge;

	@Comment("速度")
	public int speed;

	@Comment("暴击")
	public int crit;

	@Override
	public void read(INetDataInput in) throws IOException {

	}

	@Override
	public void write(INetDataOutput out) throws IOException {
		out.writeInt(this.hit);
		out.writeInt(this.physicsAttack);
		out.writeInt(this.magicAttack);
		out.writeInt(this.physicsDefense);
		out.writeInt(this.magicDefense);
		out.writeLong(this.petId);
		out.writeInt(this.fightPower);
		out.writeObject(this.snap);
		out.writeInt(this.dodge);
		out.writeInt(this.speed);
		out.writeInt(this.crit);
	}

	@Override
	public int getID() {
		return 0x4169;
	}

}
