/*
 * Carries nine combat stats as floats. write emits each one with writeFloat in declaration order,
 * from physicsAttack to attackSpeed, so the receiver must read them in exactly that order. read
 * consumes nothing.
 */
package com.evrabex.player.notify;

import com.elvenia.net.io.Comment;
import com.evrabex.util.INetDataInput;
import com.evrabex.util.INetDataOutput;
import com.garvinex.message.Notify;

import java.io.IOException;

public class UnitPropertyNotify extends Notify {

	@Comment("物理攻击")
    public float physicsAttack;
	@Comment("物理防御")
    public float physicsDefence;
    @Comment("物理攻击")
    public float magicAttack;
    @Comment("物理攻击")
    public float magicDefence;
    @Comment("血量上限")
    public float hp;
    @Comment("命中率")
    public float hitLvl ;
    @Comment("暴击率")
    public float critical;
    @Comment("闪避率")
    public float dodgeLvl;
    @Comment("出手速度")
    public float attackSpeed;
	@Override
	public void read(INetDataInput _in) throws IOException {
		
	}

	@Override
	public void write(INetDataOutput _out) throws IOException {
		// The body is always nine floats with no count or tag ahead of them, so inserting a stat
		// shifts every value after it.
		_out.writeFloat(physicsAttack);
		_out.writeFloat(physicsDefence);
		_out.writeFloat(magicAttack);
		_out.writeFloat(magicDefence);
		_out.writeFloat(hp);
		_out.writeFloat(hitLvl);
		_out.writeFloat(critical);
		_out.writeFloat(dodgeLvl);
		_out.writeFloat(attackSpeed);
	}
	
	@Override
	public int getID() {
		return 341;
	}

}
