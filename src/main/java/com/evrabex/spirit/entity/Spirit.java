/*
 * Wraps a TSpirit record as a fighting unit. The constructor looks up the spirit's template
 * through SpiritService, copies its name and occupation into the record and loads its active
 * skill, then calls init to build the snapshot, avatar and equipment slots. getSnap refreshes that
 * one shared snapshot each time it is called, and print dumps whatever it last held. clone and
 * outOfFight both rebuild the live property list so the spirit is back at full health with its
 * status flags cleared.
 */
package com.evrabex.spirit.entity;

import com.evrabex.npc.entity.INpc;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.entity.Player;
import com.evrabex.player.model.EquipSlots;
import com.evrabex.player.service.PlayerService;
import com.evrabex.scene.data.EnterSceneAction;
import com.evrabex.scene.entity.Scene;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.EOccupation;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.data.ActiveSkillData;
import com.evrabex.skill.service.SkillService;
import com.evrabex.spirit.data.ESpiritStatusType;
import com.evrabex.spirit.data.SpiritTemplet;
import com.evrabex.spirit.data.TSpirit;
import com.evrabex.spirit.data.TSpiritSnap;
import com.evrabex.spirit.service.SpiritService;

public class Spirit extends Fighter implements Cloneable
{
	
	private TSpirit data;
	/**
	 * Created by init and reused by getSnap, gmGetSnap and print, so every caller gets the same
	 * object and sees later refreshes.
	 */
	public TSpiritSnap snap;
	public ActiveSkillData skill;
	private String actorAvatarInfo;
	public SpiritTemplet model;
	public EOccupation occuption;
	private EquipSlots equipSlots;
	
	public Spirit(TSpirit _data)
	{
		super(EActiveUnitType.SPIRIT, _data);
		data = _data;
		
		model = SpiritService.getInstance().getSpiritModel(data.templetID);
		// Without a template the constructor stops here, skipping the skill, camp position and
		// init, so snap and equipSlots stay null.
		if(model == null){
			return;
		}
		data.name = model.name;
		data.occupation = model.occupation;
		skill = (ActiveSkillData) SkillService.getInstance().getSkillData(model.skillID);
		getFightInfo().positionInCamp = data.position;
		init();
	}
	
	/**
	 * Reads every avatar and snapshot value from model, so model must be set; calling it again
	 * replaces the snapshot, avatar and equipment slots with new ones.
	 */
	public void init()
	{
		snap = new TSpiritSnap();
		data.avatar = new TAvatar();
		data.avatar.clothes = model.avatarDesc;
		
		actorAvatarInfo = model.avatarDesc;
		occuption = model.occupation;
		
		equipSlots = new EquipSlots(ELocationType.SPIRIT);
		
		snap.id = data.id;
		snap.status = data.status;
		snap.playerID = data.playerID;
		snap.templetID = data.templetID;
		snap.avatarDesc = model.avatarDesc;
		snap.occupation = model.occupation;
		snap.quality = 0;
		snap.name = model.name;
		snap.icon = model.icon;
		// A missing skill leaves the snapshot's skill name and description unset.
		if (skill != null) {
			snap.skillDesc = skill.desc;
			snap.skillName = skill.name;
		}
	}
	
	public Boolean setSpiritStatus(ESpiritStatusType value)
	{
		data.setSpiritStatus(value);
		return true;
	}

	@Override
	public boolean isRefuseBattle()
	{
		return false;
	}

	@Override
	public void onEnterScene(Scene scene, EnterSceneAction action)
	{
		
	}

	@Override
	public void onLeaveScene(Scene scene)
	{
		
	}

	@Override
	public boolean isVisible(Player unit)
	{
		// Hidden only from a player equal to this spirit; every other player and every NPC sees
		// it.
		return !this.equals(unit);
	}

	@Override
	public boolean isVisible(INpc unit)
	{
		return true;
	}

	@Override
	public TSpirit getData()
	{
		return data;
	}

	/**
	 * Fight values come from the base property list, not the live one, so fight changes do not
	 * show and hp is the maximum. nextExp comes from PlayerService's table for the spirit's level.
	 */
	public TSpiritSnap getSnap(Player _player)
	{
		snap.level = data.level;
		snap.exp = data.exp;
		snap.nextExp = PlayerService.getInstance().getUpgradeExp(data.level);
		snap.position = data.position;
		snap.physicsAttack = getPropertiesBase().getValue(EFightProperty.PHYSICS_ATTACK);
		snap.physicsDefense = getPropertiesBase().getValue(EFightProperty.PHYSICS_DEFENSE);
		snap.magicAttack = getPropertiesBase().getValue(EFightProperty.MAGIC_ATTACK);
		snap.magicDefense = getPropertiesBase().getValue(EFightProperty.MAGIC_DEFENSE);
		snap.hitLvl = getPropertiesBase().getValue(EFightProperty.HIT_LVL);
		snap.dodgeLvl = getPropertiesBase().getValue(EFightProperty.DODGE_LVL);
		snap.criticalLvl = getPropertiesBase().getValue(EFightProperty.CRITICAL_LVL);
		snap.attackSpeed = getPropertiesBase().getValue(EFightProperty.ATTACK_SPEED);
		snap.hp = getPropertiesBase().getValue(EFightProperty.HP_MAX);
		snap.warPotential = SpiritService.getInstance().calPlayerAbilityToFight(this);
		return snap;
	}
	
	/**
	 * Refreshes only level, exp and nextExp, taking nextExp from SpiritService instead, so fight
	 * values keep whatever the last getSnap wrote.
	 */
	public TSpiritSnap gmGetSnap(long _playerid)
	{
		snap.level = data.level;
		snap.exp = data.exp;
		snap.nextExp = SpiritService.getInstance().getSpiritLevelUpExp(data.level);
		return snap;
	}
	
	public String getAvatar() {
		return actorAvatarInfo;
	}
	
	public void setAvatar(String _actorAvatarInfo) {
		
		this.actorAvatarInfo = _actorAvatarInfo;
		
	}
	
	/**
	 * Writes the snapshot fields, joined by underscores, to standard output.
	 */
	public void print() {
		
		System.out.println("snap.level="+snap.level + "_" + 
		"snap.exp=" + snap.exp + "_" + 
		"snap.nextExp=" + snap.nextExp + "_" + 
		"snap.position=" + snap.position + "_" + 
		"snap.physicsAttack=" + snap.physicsAttack + "_" + 
		"snap.physicsDefense=" + snap.physicsDefense + "_" + 
		"snap.magicAttack=" + snap.magicAttack + "_" + 
		"snap.magicDefense=" + snap.magicDefense + "_" + 
		"snap.hitLvl=" + snap.hitLvl + "_" + 
		"snap.dodgeLvl=" + snap.dodgeLvl + "_" + 
		"snap.criticalLvl=" + snap.criticalLvl + "_" + 
		"snap.attackSpeed=" + snap.attackSpeed + "_" + 
		"snap.hp=" + snap.hp + "_" + 
		"snap.warPotential=" + snap.warPotential);		
	}
	
	public void destory()
	{
		
	}
	
	/**
	 * The copy gets its own FightPropertyList filled from the live properties, so fight changes to
	 * one do not reach the other; hp starts at the maximum and momentum carries over.
	 */
	public Spirit clone()
	{
		try
		{
			Spirit spirit = (Spirit) super.clone();
			spirit.properties = new FightPropertyList();
			spirit.properties.set(properties, false);
			spirit.properties.hp = properties.getValue(EFightProperty.HP_MAX);
			spirit.properties.momentum = properties.momentum;

			spirit.isDead = false;
			spirit.isFighting = false;
			
			return spirit;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Returns null after printing the stack trace when cloning throws.
		return null;
	}
	
	/**
	 * The parent class ends the fight first; then the death and control flags are cleared and the
	 * live properties are rebuilt from the base list with full hp. The result is true whatever the
	 * parent returned.
	 */
	public synchronized boolean outOfFight(int _fightStatusDelay)
	{
		super.outOfFight(_fightStatusDelay);
		
		isDead = false;
		isFaint = false;
		isSleep = false;
		isImmobility = false;
		properties.set(propertiesBase, false);
		properties.hp = propertiesBase.getValue(EFightProperty.HP_MAX);
		return true;
	}

	public EquipSlots getEquipSlots() {
		return equipSlots;
	}

	public void setEquipSlots(EquipSlots equipSlots) {
		this.equipSlots = equipSlots;
	}
}
