/*
 * Static template for a recruitable spirit, holding base stats, growth rates, recruitment costs
 * and requirements. initSnap builds a level-1 TSpiritSnap from these fields and caches it, so
 * getSnap returns null until initSnap has run.
 */
package com.evrabex.spirit.data;

import com.evrabex.share.data.EOccupation;
import com.evrabex.skill.data.MentalCrystalData;
import com.evrabex.skill.service.SkillService;

public class SpiritTemplet{
	
	/**模板编号*/
	public int templetID;
	
	/**名称*/
	public String name;
	
	/**元神形象*/
	public String avatarDesc;
	
	/**职业*/
	public EOccupation occupation;
	
	/**技能编号*/
	public int skillID;
	
	/**品质等级*/
	public String quality;
	
	/**招募需要的任务*/
	public int wantTaskID;
	
	/**招募需要声望*/
	public int honor;
	
	public int visibleWantHonor;
	
	/**图片*/
	public String icon;
	
	public TSpiritSnap snap;
	
	/**生命*/
	public int hp;
	/**物理攻击*/
	public int physicsAttack; 
	/**物理防御*/
	public int physicsDefense;
	/**魔法攻击*/
	public int magicAttack;
	/**魔法防御*/
	public int magicDefense;
	/**元宝*/
	public int bigMoney;
	/**铜币*/
	public int money;
	/**伙伴类型  1为新手引导到任务给的 2为后面开放任务开放的*/
	public int type;
	
	/**命中*/
	public int hit;
	/**闪避*/
	public int dodge;
	/**暴击*/
	public int crit;
	/**速度*/
	public int speed;
	/**生命成长*/
	public int hpGrow;
	/**物理攻击成长*/
	public int physicsAttackGrow;
	/**物理防御成长*/
	public int physicsDefenseGrow;
	/**魔法攻击成长*/
	public int magicAttackGrow;
	/**魔法防御成长*/
	public int magicDefenseGrow;
	/**命中成长*/
	public int hitGrow;
	/**闪避成长*/
	public int dodgeGrow;
	/**暴击成长*/
	public int critGrow;
	/**速度成长*/
	public int speedGrow;
	public int visibleWantLevel;

	
	
	/**
	 * Creates a fresh snapshot on each call and replaces any earlier one; call it after all
	 * template fields are set, because values are copied at that moment.
	 */
	public void initSnap(){
		snap =new  TSpiritSnap();
		// The snapshot id reuses the template id, so every snapshot built here is keyed by its
		// template.
		snap.id=templetID;
		snap.templetID=templetID;
		snap.name=name;
		snap.level=1;
		snap.occupation=occupation;
		snap.quality=0;
		// Skill name and description come from the mental crystal data for skillID; if no data is
		// found, both stay unset on the snapshot.
		MentalCrystalData mcd = SkillService.getInstance().getMentalCrystalDataBySkillID(skillID);
		snap.avatarDesc=avatarDesc;
		snap.visibleWantHonor=visibleWantHonor;
		snap.honor=honor;
		snap.icon=icon;
		snap.wantTaskID=wantTaskID;
		snap.hp=hp;
		snap.magicAttack=magicAttack;
		snap.magicDefense=magicDefense;
		snap.physicsAttack=physicsAttack;
		snap.physicsDefense=physicsDefense;
		snap.bigMoney=bigMoney;
		snap.money=money;
		snap.type=type;
		if (mcd != null) {
			snap.skillDesc=mcd.desc;
			snap.skillName=mcd.name;
		}
	}
	
	public TSpiritSnap getSnap(){
		return snap;
	}

}
