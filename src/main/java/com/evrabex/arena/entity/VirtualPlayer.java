/*
 * A Fighter built from a stored TPlayer record instead of a live Player, with its own pets,
 * spirits, mental crystals, equipment, attach data and soul bag. The constructor only creates
 * empty containers. initVirtualPlayerData then has the spirit, pet, skill, goods and player
 * services fill them and computes fight properties. createClone makes a copy for a fight that
 * shares most of this state but gets its own spirits and property list. It is invisible to players
 * and NPCs, never refuses battle and gives no snapshot.
 */
package com.evrabex.arena.entity;

import com.evrabex.goods.service.GoodsService;
import com.evrabex.npc.entity.INpc;
import com.evrabex.pet.data.PetBag;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.data.ELocationType;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.entity.Player;
import com.evrabex.player.model.EquipSlots;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.ShareService;
import com.evrabex.share.data.EActiveUnitType;
import com.evrabex.share.data.FightPropertyList;
import com.evrabex.share.data.TUnitSnap;
import com.evrabex.share.entity.Fighter;
import com.evrabex.skill.entity.MentalCrystal;
import com.evrabex.skill.service.SkillService;
import com.evrabex.spirit.data.ESpiritStatusType;
import com.evrabex.spirit.data.TSoulBag;
import com.evrabex.spirit.entity.Spirit;
import com.evrabex.spirit.service.SpiritService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class VirtualPlayer extends Fighter {

	private TPlayer data;

	/** 宠物*/
	private PetBag petBag;

	/** 魂气信息 */
	private HashMap<Long, Spirit> spiritMap;

	/** 附加信息 */
	private TPlayerAttach playerAttach;

	/** 心法水晶 */
	public HashMap<Integer, MentalCrystal> mentalCrystalTable;

	/** 装在身上的装备*/
	private EquipSlots equipSlots;
	
	/** 上一次战斗的时间*/
	public Date lastFightTime;

	/** 灵魂背包 **/
	public TSoulBag soulsBag;

	/**
	 * The camp position is taken from the record's position field. Every container starts empty so
	 * the init methods have somewhere to load into.
	 */
	public VirtualPlayer(TPlayer _data) {
		super(EActiveUnitType.VIRTUAL_PLAYER, _data);
		super.getFightInfo().positionInCamp = _data.position;
		data = _data;
		spiritMap = new HashMap<Long, Spirit>();
		this.petBag = new PetBag();
		this.equipSlots = new EquipSlots(ELocationType.EQUIP);
		this.playerAttach = new TPlayerAttach();
		mentalCrystalTable = new HashMap<Integer, MentalCrystal>();
	}
	
	
	/**
	 * The loaders run first and refreshProperty runs last, so the property calculation sees what
	 * they loaded. Calling refreshProperty alone on a new instance works from empty containers.
	 */
	public void initVirtualPlayerData() {
		initSpirit();
		initPet();
		initMentalCrystal();
		initEquipSlots();
		initSoulBag();
		refreshProperty(this);
	}


	/**
	 * 初始化灵魂数据
	 */
	public void initSoulBag() {
		PlayerService.getInstance().loadSoulsPackage(this);

	}
	
	/**
	 * 初始化装备信息
	 */
	public void initEquipSlots() {
		GoodsService.getInstance().intiEquipListToVirtualPlayer(this);
	}
	
	/**
	 * 初始化武将信息
	 */
	public void initSpirit() {
		SpiritService.getInstance().initSpiritToVirtualPlayer(this);
	}
	
	
	/**
	 * 初始化宠物信息
	 */
	public void initPet() {
		PetService.getInstance().initPetToVirtualPlayer(this);
	}
	
	/**
	 * 初始化心法信息
	 */
	public void initMentalCrystal() {
		SkillService.getInstance().initMentalCrystalTableToVirtualPlayer(this);
	}
	
	/**
	 * 更新虚拟角色相关数据
	 */
	public void refreshProperty(VirtualPlayer _virtualPlayer)
	{
		ShareService.getInstance().caluUnitProperty(_virtualPlayer, false);
	}

	@Override
	public void destory() {

	}

	@Override
	public TPlayer getData() {
		return data;
	}

	@Override
	public boolean isRefuseBattle() {
		return false;
	}

	@Override
	public TUnitSnap getSnap(Player player) {
		return null;
	}

	@Override
	public boolean isVisible(INpc unit) {
		return false;
	}

	@Override
	public boolean isVisible(Player unit) {
		return false;
	}
	
	/**
	 * The copy reuses the same TPlayer, pet bag, equipment, attach data, crystal table and soul
	 * bag objects, so a change to any of them shows in both.
	 */
	public VirtualPlayer createClone() {
		VirtualPlayer virtualPlayer = new VirtualPlayer(data);
		virtualPlayer.setPetBag(petBag);
		virtualPlayer.setEquipSlots(equipSlots);
		virtualPlayer.setPlayerAttach(playerAttach);
		virtualPlayer.mentalCrystalTable = mentalCrystalTable;
		virtualPlayer.setSoulsBag(soulsBag);
		// Properties start fresh from this fighter's base values, then the current momentum and hp
		// are carried over. A source left at 300 hp after a fight therefore yields a clone at 300,
		// not at its base value.
		virtualPlayer.properties = new FightPropertyList();
		virtualPlayer.properties.set(this.propertiesBase, false);
		virtualPlayer.properties.momentum = this.properties.momentum;
		virtualPlayer.properties.hp = this.properties.hp;
		// Stamps the clone with the time it was made.
		virtualPlayer.lastFightTime = new Date();
		// Each spirit is replaced by its clone() result and keyed by its data id. When the source
		// map is empty, the clone keeps the empty map from its constructor.
		if(this.spiritMap != null)
		{
			HashMap<Long, Spirit> map = new HashMap<Long, Spirit>();
			if (this.spiritMap.size() > 0) {
				Iterator<Long> iterator = this.spiritMap.keySet().iterator();
				while (iterator.hasNext()) {
					Long key = iterator.next();
					Spirit spirit = this.spiritMap.get(key);
					spirit = spirit.clone();
					map.put(spirit.getData().id, spirit);
				}
				virtualPlayer.setSpiritMap(map);
			}
		}
		return virtualPlayer;
	}
	
	public PetBag getPetBag() {
		return petBag;
	}

	public void setPetBag(PetBag petBag) {
		this.petBag = petBag;
	}

	public TPlayerAttach getPlayerAttach() {
		return playerAttach;
	}

	public void setPlayerAttach(TPlayerAttach playerAttach) {
		this.playerAttach = playerAttach;
	}

	public EquipSlots getEquipSlots() {
		return equipSlots;
	}

	public void setEquipSlots(EquipSlots equipSlots) {
		this.equipSlots = equipSlots;
	}


	public HashMap<Integer, MentalCrystal> getMentalCrystalTable() {
		return mentalCrystalTable;
	}

	public void setMentalCrystalTable(
			HashMap<Integer, MentalCrystal> mentalCrystalTable) {
		this.mentalCrystalTable = mentalCrystalTable;
	}

	public HashMap<Long, Spirit> getSpiritMap() {
		return spiritMap;
	}
	
	/**
	 * Returns only the spirits whose status is ZHAN_DOU, in HashMap iteration order, which has no
	 * defined sequence.
	 */
	public ArrayList<Spirit> getPartnerList() {
		ArrayList<Spirit> partnerList = new ArrayList<Spirit>();
		Iterator<Long> iterator = this.spiritMap.keySet().iterator();
		while(iterator.hasNext())
		{
			Long key = iterator.next();
			Spirit spirit = this.spiritMap.get(key);
			if(spirit.getData().Estatus == ESpiritStatusType.ZHAN_DOU)
			{
				partnerList.add(spirit);
			}
		}
		return partnerList;
	}

	public void setSpiritMap(HashMap<Long, Spirit> spiritMap) {
		this.spiritMap = spiritMap;
	}


	public TSoulBag getSoulsBag() {
		return soulsBag;
	}


	public void setSoulsBag(TSoulBag soulsBag) {
		this.soulsBag = soulsBag;
	}

	
}
