/*
 * Stored per-pet record linking a pet id to a player and a template; getSnap copies it into a
 * PetSnap for sending. The record's stat fields map onto PetSnap's add* fields, not onto its base
 * stats. Base, max and template-derived values therefore have to be filled in on the snapshot
 * elsewhere.
 */
package com.evrabex.pet.data;

import com.evrabex.share.data.IIdentity;
import com.evrabex.share.data.TFighterData;

public class TPet extends TFighterData implements IIdentity {
    private static final long serialVersionUID = 1L;

    public long id;
    public int physicsAttack; // 物攻
    public int magicAttack; // 魔攻
    public int physicsDefense; // 物防
    public int magicDefense; // 魔防
    public int exp;
    public int status; //  状态
    public long playerID; // 玩家id
    public int templeID; // 模板id
	public int speed; //速度
	public int hit;	 //命中
	public int dodge; //闪避
	public int crit; //暴击

    @Override
    public void init() {

    }

    /**
     * 获取骑宠的快照数据
     *
     * @return
     */
    public PetSnap getSnap() {

        PetSnap petSnap = new PetSnap();

        // Each stat is copied into the matching add field; for example, magicAttack 12 becomes
        // addMagicAttack 12, while petSnap.magicAttack stays 0.
        petSnap.addMagicAttack = this.magicAttack;
        petSnap.addMagicDefense = this.magicDefense;
        petSnap.addPhysicsAttack = this.physicsAttack;
        petSnap.addPhysicsDefense = this.physicsDefense;
		petSnap.addHit = this.hit;
		petSnap.addDodge = this.dodge;
		petSnap.addSpeed = this.speed;
		petSnap.addCrit = this.crit;
        // level is inherited from TFighterData, since it is not declared here; playerID and
        // templeID are not copied into the snapshot.
        petSnap.level = this.level;
        petSnap.exp = this.exp;
        petSnap.status = this.status;
        petSnap.id = this.id;


        return petSnap;

    }

    @Override
    public int getID() {
        return 0x4183;
    }

    @Override
    public String getSpice() {
        return null;
    }
}
