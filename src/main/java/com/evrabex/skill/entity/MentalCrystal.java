/*
 * Wraps one player's stored mental crystal record together with its skill model and its traint,
 * and builds the snapshot sent to the client. getSnap takes the level from the record and the
 * text, icon and abilities from the model. It fills each description through replaceAll and
 * replaceChar, which swap placeholders such as {M2} for numbers taken from the ability row at a
 * given level and from the player's attack. setMentalCrystalModel must run before getSnap, because
 * model starts null.
 */
package com.evrabex.skill.entity;

import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.player.entity.Player;
import com.evrabex.share.ability.FightAbility;
import com.evrabex.share.ability.ImmediateAction;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.skill.data.ActiveSkillData;
import com.evrabex.skill.data.EMentalCrystalTraint;
import com.evrabex.skill.data.MentalCrystalData;
import com.evrabex.skill.data.MentalCrystalSnap;
import com.evrabex.skill.data.SkillInfoSnap;
import com.evrabex.skill.data.TMentalCrystal;
import com.evrabex.skill.service.SkillConfig;
import com.evrabex.skill.service.SkillService;

import java.util.ArrayList;

/**
 * 玩家心法对象
 * 
 */

public class MentalCrystal {
	
	/**
	 * The persisted record; changeTraint writes through to it, and its level selects the ability
	 * row that getSnap reads.
	 */
	private TMentalCrystal data;// 心法数据
	private MentalCrystalData model;// 心法模型，包含技能数据
	/**
	 * Starts at HUANG whatever _data holds; inside this class only changeTraint sets it, and only
	 * when excelThan returns true.
	 */
	public EMentalCrystalTraint traint;// 心法属性
	
	/**
	 * 构造函数 传入心法数据
	 * @param _data 心法数据
	 */
	public MentalCrystal(TMentalCrystal _data){
		this.data = _data;
		// 心法属性初始化为黄色
		this.traint = EMentalCrystalTraint.HUANG;
	}
	
	public TMentalCrystal getData(){
		return this.data;
	}
	
	/**
	 * 改变心法属性
	 * @param _traint 要改变的属性
	 * @return 是否改变成功
	 */
	public boolean changeTraint(EMentalCrystalTraint _traint){
		// A traint that excelThan does not rank above the current one leaves all state untouched;
		// on success the field and the stored record are set together so they stay in step.
		if(_traint.excelThan(this.traint) == false){
			return false;
		}else{
			this.traint = _traint;
			this.data.setTraint(this.traint);
			return true;
		}
	}
	
	/**
	 * Delimiters of placeholders in description text such as {F1}: one tag letter, then a 1-based
	 * index into the ability row.
	 */
	private static final String SYMBOL_HEAD = "{";
	private static final String SYMBOL_TAIL = "}";

	/**
	 * 得到心法信息
	 * @param player 玩家动态对象
	 * @return 心法信息
	 */
	public MentalCrystalSnap getSnap(SkillConfig config, Player player){
		MentalCrystalSnap snap = new MentalCrystalSnap();
		snap.mentalCrystalID = this.data.modelID;
		snap.name = this.model.name;
		snap.level = this.data.level;
		snap.desc = this.model.desc; 
		snap.startLine = this.model.learnLevel;
		snap.icon = this.model.iconID;
		snap.upgradeExpense = SkillService.getInstance().getUpgradeExpense(this);
		snap.skillList = new ArrayList<SkillInfoSnap>();
		snap.maxLevel = config.skill_max_level;
		// Target camp and range come from element 0 of the ability row at the current level, and
		// that element must be a FightAbility or the cast below throws.
		snap.targetCamp = this.model.activeSkillData.abiliteList.get(this.data.level)[0].targetCamp;
		FightAbility t = (FightAbility)this.model.activeSkillData.abiliteList.get(this.data.level)[0];
		snap.targetRange = t.range;
		// Builds three tier entries, each holding a current and a next description. Once level
		// reaches the tier's threshold, both follow the real level, and the next one becomes the
		// fixed top-level text when level+1 passes skill_max_level. Below the threshold they show
		// the threshold and threshold+1. Example: skill_quality2 = 10 and level 7 give level 10
		// and 11 text; level 12 with a max of 12 gives level 12 text and the top-level text.
		for(int i=0 ; i<3 ; i++){// TODO 品质写配置
			if(i == 0){
				if(this.data.level >= config.skill_quality1){// 特别处理最高等级情况
					snap.skillList.add(new SkillInfoSnap(i+1, 1, replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_huang, player, this.data.level), this.data.level+1>config.skill_max_level?"技能已经升到顶级":replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_huang, player, this.data.level+1)));
				}else{
					snap.skillList.add(new SkillInfoSnap(i+1, 1, replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_huang, player, config.skill_quality1), replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_huang, player, config.skill_quality1+1)));
				}
			}
			if(i == 1){
				if(this.data.level >= config.skill_quality2){
					snap.skillList.add(new SkillInfoSnap(i+1, config.skill_quality2, replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_xuan, player, this.data.level), this.data.level+1>config.skill_max_level?"技能已经升到顶级":replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_xuan, player, this.data.level+1)));
				}else{
					snap.skillList.add(new SkillInfoSnap(i+1, config.skill_quality2, replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_xuan, player, config.skill_quality2), replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_xuan, player, config.skill_quality2+1)));
				}
			}
			if(i == 2){
				if(this.data.level >= config.skill_quality3){
					snap.skillList.add(new SkillInfoSnap(i+1, config.skill_quality3, replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_di, player, this.data.level), this.data.level+1>config.skill_max_level?"技能已经升到顶级":replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_di, player, this.data.level+1)));
				}else{
					snap.skillList.add(new SkillInfoSnap(i+1, config.skill_quality3, replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_di, player, config.skill_quality3), replaceAll(this.model.activeSkillData, this.model.activeSkillData.desc_of_di, player, config.skill_quality3+1)));
				}
			}
		}
		return snap;
	}
	
	public MentalCrystalData getModel(){
		return this.model;
	}
	
	public void setMentalCrystalModel(MentalCrystalData _model){
		this.model = _model;
	}
	
	/**
	 * Repeatedly takes the first {...} in the text and splits it into a one-letter tag and the
	 * integer after it ({F12} gives F and 12), then substitutes it. The loop ends when no {
	 * remains or when a pass changes nothing. An unknown tag, or an index whose ability has
	 * another type, therefore leaves that placeholder and every later one unreplaced. A
	 * non-integer after the tag letter makes parseInt throw NumberFormatException.
	 */
	private String replaceAll(ActiveSkillData activeSkillData, String desc, Player player, int skillLevel){
		int n = 0;
		String tag_n = null;
		String tag = null;
		String desc1 = desc;
		while(desc1.indexOf(SYMBOL_HEAD) != -1){
			tag_n = desc1.substring(desc1.indexOf(SYMBOL_HEAD)+1, desc1.indexOf(SYMBOL_TAIL));
			tag = tag_n.substring(0, 1);
			n = Integer.parseInt(tag_n.substring(1));
			String next = replaceChar(activeSkillData, desc1, player, tag, n, skillLevel);
			if(next.equals(desc1)){
				break;
			}
			desc1 = next;
		}
		return desc1;
	}
	
	private String replaceChar(ActiveSkillData activeSkillData, String desc, Player player, String tag, int n, int skillLevel){
		String desc2 = desc;
		
		// Attack comes from the player's base properties, physical or magic by harm type; for any
		// other harm type it stays 0, so M and E yield 0.
		int atk = 0;
		if(activeSkillData.harmType == EHarmType.PHYSICS){
			atk = player.getPropertiesBase().table.get(EFightProperty.PHYSICS_ATTACK).value;
		}else if(activeSkillData.harmType == EHarmType.MAGIC){
			atk = player.getPropertiesBase().table.get(EFightProperty.MAGIC_ATTACK).value;
		}
		// n is 1-based, so {X1} reads objs[0].
		Object[] objs = activeSkillData.abiliteList.get(skillLevel);
		
		// String.replace swaps every copy of the exact placeholder at once; every value is shown
		// as its absolute value.
		if(tag.equalsIgnoreCase("F") && objs[n-1] instanceof ImmediateAction){
			desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((ImmediateAction)objs[n-1]).hpFixValue)));
		}
		if(tag.equalsIgnoreCase("M") && objs[n-1] instanceof ImmediateAction){
			// Percentage of attack with integer division: baseDmgAdd 150 and atk 200 give
			// 150*200/100 = 300.
			desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((ImmediateAction)objs[n-1]).baseDmgAdd*atk/100)));
		}
		// V, P and L need a FightDurativeAction at that index, or the cast throws
		// ClassCastException; P truncates percentValue, so 12.7 shows as 12.
		if(tag.equalsIgnoreCase("V")){
			desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((FightDurativeAction)objs[n-1]).fixValue)));
		}
		if(tag.equalsIgnoreCase("P")){
			desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs((int)((FightDurativeAction)objs[n-1]).percentValue)));
		}
		if(tag.equalsIgnoreCase("L")){
			desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((FightDurativeAction)objs[n-1]).fixValue)));
		}
		// E, C and G accept either action type and leave the text unchanged for anything else.
		if(tag.equalsIgnoreCase("E")){
			if(objs[n-1] instanceof FightDurativeAction){
				desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((FightDurativeAction)objs[n-1]).baseDmgAdd*atk/100)));
			}else if(objs[n-1] instanceof ImmediateAction){
				desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((ImmediateAction)objs[n-1]).baseDmgAdd*atk/100)));
			}
		}
		if(tag.equalsIgnoreCase("T")){
			// T re-reads n as the single character after the first occurrence of the tag letter
			// anywhere in the text, so only a one-digit index is used here.
			n = Integer.parseInt(desc2.substring(desc2.indexOf(tag)+tag.length(), desc2.indexOf(tag)+tag.length()+1));
			desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((FightDurativeAction)objs[n-1]).countValue)));
		}
		if(tag.equalsIgnoreCase("C")){
			if(objs[n-1] instanceof FightDurativeAction){
				desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((FightDurativeAction)objs[n-1]).targetCount)));
			}else if(objs[n-1] instanceof ImmediateAction){
				desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs(((ImmediateAction)objs[n-1]).targetCount)));
			}
		}
		if(tag.equalsIgnoreCase("G")){
			if(objs[n-1] instanceof ImmediateAction){
				// touchOdds is scaled by 100 and truncated, so 0.25 shows as 25.
				desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs((int)(((ImmediateAction)objs[n-1]).touchOdds*100.0F))));
			}else if(objs[n-1] instanceof FightDurativeAction){
				desc2 = desc2.replace(SYMBOL_HEAD+tag+n+SYMBOL_TAIL, String.valueOf(Math.abs((int)(((FightDurativeAction)objs[n-1]).touchOdds*100.0F))));
			}
		}
		return desc2;
	}
	
}
