/*
 * Template data for one pet kind: its identity, an avatar for each sex, uniqueness and quality,
 * starting stats, growth values, training amounts and training limits. getMountSceneViewInfo turns
 * the template's type, avatar and move speed into scene view data for one player.
 */
package com.evrabex.pet.data;

import com.evrabex.player.data.ESex;
import com.evrabex.player.entity.Player;

public class PetTemple {
	
	public int templeID;//  模板id
    public String attackType; // 攻击类型：1 --- 物攻；2--- 魔攻
    public String name;//  名字
    public String avatarWomanID; // 女
    public String avatarMaleID; // 男
    public int onlyOne; //   唯一性： 1 -- 只有一只；2 -- 有多只
    public int quality; //  品质

    //初始
    public int physicsAttack; // 物攻
    public int magicAttack; // 魔攻
    public int physicsDefense; // 物防
    public int magicDefense; // 魔防
    
    public int hpGrowp; // 生命成长
    public int physicsAttackGrowp; // 物攻成长
    public int magicAttackGrowp; // 魔攻成长
    public int physicsDefenseGrowp; // 物防成长
    public int magicDefenseGrowp; // 魔防成长
    
    /**
     * Passed to MountSceneViewInfo, which keeps only the enum's int value.
     */
    public EMountType type; 
    
	public int hit;
	public int dodge;
	public int speed;
	
	/**
	 * These growth values go with the starting speed, hit and dodge above, just as the Growp
	 * fields further up go with the four attack and defense stats.
	 */
	public int speedGrowp;
	public int hitGrowp;
	public int dodgeGrowp;
	
	public int moveSpeed ;
	public int crit;        //暴击
	public int critGrowp;   //暴击成长
	
	
	//培养
	public int hitTrain;
	public int dodgeTrain;
	public int physicsAttackTrain;
	public int magicAttackTrain;
	public int physicsDefenseTrain;
	public int magicDefenseTrain;
	public int critTrain;
	public int speedTrain;
	
	//培养上限
	public int hitLimit;
	public int dodgeLimit;
	public int physicsAttackLimit;
	public int magicAttackLimit;
	public int physicsDefenseLimit;
	public int magicDefenseLimit;
	public int critLimit;
	public int speedLimit;

    public MountSceneViewInfo getMountSceneViewInfo(Player player) {
        // Only ESex.MALE gets avatarMaleID, and any other sex value gets avatarWomanID; player and
        // player.getData() must both be non-null.
        if (player.getData().sex == ESex.MALE) {
            return new MountSceneViewInfo(type, avatarMaleID, moveSpeed);
        }
        return new MountSceneViewInfo(type, avatarWomanID, moveSpeed);
    }

	/**
	 * 初始化
	 */
    public void init() {

    }
}
