/*
 * Wraps a stored pet record and its template, and builds the PetSnap that describes the pet. The
 * constructor looks up the template through the PetService singleton by the record's templeID and
 * then calls init with no player. Every init variant takes the snap object from the record and
 * fills in the visible attributes, name, quality, avatar and level-scaled stats from the template.
 * Fight power and the per-attribute maxima are added only when a player is given. getSnap()
 * returns whatever the last init built, while getSnap(Player) rebuilds the snap first.
 */
package com.evrabex.pet.entity;

import com.evrabex.arena.entity.VirtualPlayer;
import com.evrabex.pet.data.EPetPeiYang;
import com.evrabex.pet.data.EVisibleAttribute;
import com.evrabex.pet.data.PetLevelUp;
import com.evrabex.pet.data.PetSnap;
import com.evrabex.pet.data.PetTemple;
import com.evrabex.pet.data.TPet;
import com.evrabex.pet.service.PetService;
import com.evrabex.player.data.ESex;
import com.evrabex.player.entity.Player;
import com.evrabex.share.entity.Fighter;

import java.util.ArrayList;

public class Pet {

	private TPet data;

	private PetTemple model;

	/**
	 * Snapshot from the most recent init call; each rebuild replaces it with the object
	 * data.getSnap() returns and then overwrites its fields.
	 */
	private PetSnap snap;

	public int intelligence;

	public int physique;

	public int skeleton;

	/**
	 * Per-attribute values kept outside the snap; no init method reads or writes them, and
	 * clearTrainCaches sets each one back to zero.
	 */
	public int physicsAttackCache;

	public int magicAttackCache;

	public int physicsDefenseCache;

	public int magicDefenseCache;

	public int hitCache;

	public int dodgeCache;

	public int speedCache;

	public EPetPeiYang peiyangType;

	public int critCache;

	public int fightPower;

	/** Drops the gains of a training not yet confirmed. */
	public void clearTrainCaches() {
		this.hitCache = 0;
		this.physicsAttackCache = 0;
		this.physicsDefenseCache = 0;
		this.magicDefenseCache = 0;
		this.magicAttackCache = 0;
		this.dodgeCache = 0;
		this.speedCache = 0;
		this.critCache = 0;
	}

	public Pet(TPet _data) {
		this.data = _data;
		this.physicsAttackCache = 0;
		this.magicAttackCache = 0;
		this.physicsDefenseCache = 0;
		this.magicDefenseCache = 0;
		this.dodgeCache = 0;
		this.hitCache = 0;
		this.speedCache = 0;

		// The template must be in place before init runs, since init reads its fields; the empty
		// PetSnap made next is replaced inside init.
		PetTemple mountModel = PetService.getInstance().getModelData(this.data.templeID);
		this.model = mountModel;
		this.snap = new PetSnap();
		// 初始化基础属性
		init(null);
	}

	/**
	 * Collects the EVisibleAttribute value of each attribute whose template value is not -1, in a
	 * fixed order: physical attack, physical defense, magic attack, magic defense, dodge, hit,
	 * speed, crit. The list is stored on the current snap rather than returned, so snap must
	 * already be assigned. A template with every attribute at -1 yields an empty list.
	 */
	public void getVisibleList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		if (this.model.physicsAttack != -1) {
			list.add(EVisibleAttribute.PHYSICS_ATTACK.getValue());
		}
		if (this.model.physicsDefense != -1) {
			list.add(EVisibleAttribute.PHYSICS_DEFENSE.getValue());
		}
		if (this.model.magicAttack != -1) {
			list.add(EVisibleAttribute.MAGIC_ATTACK.getValue());
		}
		if (this.model.magicDefense != -1) {
			list.add(EVisibleAttribute.MAGIC_DEFENSE.getValue());
		}
		if (this.model.dodge != -1) {
			list.add(EVisibleAttribute.DODGE.getValue());
		}
		if (this.model.hit != -1) {
			list.add(EVisibleAttribute.HIT.getValue());
		}
		if (this.model.speed != -1) {
			list.add(EVisibleAttribute.SPEED.getValue());
		}
		if (this.model.crit != -1) {
			list.add(EVisibleAttribute.CRIT.getValue());
		}
		this.snap.visibleList = list;
	}

	/**
	 * Rebuilds the snap from the record and the template and returns it; a null player gives the
	 * male avatar and skips fight power and the maxima, so those keep what the record's snap
	 * already held.
	 */
	public PetSnap init(VirtualPlayer _player) {
		this.snap = this.data.getSnap();
		getVisibleList();
		this.snap.name = this.model.name;
		this.snap.quality = this.model.quality;
		this.snap.speed = this.model.speed;
		this.snap.moveSpeed = this.model.moveSpeed;
		// The woman avatar is used only when a player is given and its sex is WOMAN; a null player
		// or any other sex gets avatarMaleID.
		if ((_player != null) && (_player.getData().sex == ESex.WOMAN))
			this.snap.avatarID = this.model.avatarWomanID;
		else
			this.snap.avatarID = this.model.avatarMaleID;

		int level = this.data.level;

		// Each stat is its growth value times the record's level, e.g. a magicAttackGrowp of 12 at
		// level 5 gives 60; at level 0 every stat is zero.
		this.snap.magicAttack = (this.model.magicAttackGrowp * level);
		this.snap.magicDefense = (this.model.magicDefenseGrowp * level);
		this.snap.physicsAttack = (this.model.physicsAttackGrowp * level);
		this.snap.physicsDefense = (this.model.physicsDefenseGrowp * level);
		this.snap.dodge = (this.model.dodgeGrowp * level);
		this.snap.hit = (this.model.hitGrowp * level);
		this.snap.speed = (this.model.speedGrowp * level);
		this.snap.crit = (this.model.critGrowp * level);

		this.snap.type = this.model.type;
		this.snap.attackType = this.model.attackType;

		// The level-up entry is keyed by quality and snap.level, which comes from the record's
		// snap rather than data.level; with no entry, fightFate and nextExp are left untouched.
		PetLevelUp levelup = PetService.getInstance().getUpgradeInfo(this.snap.quality, this.snap.level);
		if (levelup != null) {
			this.snap.fightFate = 0.0F;
			this.snap.nextExp = levelup.exp;
		}

		if (_player != null) {
			// Fight power is computed after the stats above are written, because the whole snap is
			// passed to the service.
			this.snap.finghtPower = PetService.getInstance().calPetAbilityToFight(this.snap);

			// Each maximum is the template's train value plus its limit times the level, e.g. a
			// train of 100 and a limit of 20 at level 5 give 200.
			this.snap.maxMagicAttack = (this.model.magicAttackTrain + this.model.magicAttackLimit * this.data.level);
			this.snap.maxDodge = (this.model.dodgeTrain + this.model.dodgeLimit * this.data.level);
			this.snap.maxMagicDefense = (this.model.magicDefenseTrain + this.model.magicDefenseLimit * this.data.level);
			this.snap.maxPhysicsAttack = (this.model.physicsAttackTrain + this.model.physicsAttackLimit * this.data.level);
			this.snap.maxPhysicsDefense = (this.model.physicsDefenseTrain + this.model.physicsDefenseLimit * this.data.level);

			this.snap.maxHit = (this.model.hitTrain + this.model.hitLimit * this.data.level);
			this.snap.maxSpeed = (this.model.speedTrain + this.model.speedLimit * this.data.level);
			this.snap.maxCrit = (this.model.critTrain + this.model.critLimit * this.data.level);
		}

		return this.snap;
	}

	/**
	 * Dispatches on the runtime type: null and Player go to initByPlayer, VirtualPlayer goes to
	 * initByVirtualPlayer, and any other Fighter returns null without touching snap.
	 */
	public PetSnap init(Fighter _player) {
		if (_player == null) {
			return initByPlayer(null);
		}
		if ((_player instanceof Player)) {
			return initByPlayer((Player) _player);
		}
		if ((_player instanceof VirtualPlayer)) {
			return initByVirtualPlayer((VirtualPlayer) _player);
		}
		return null;
	}

	/**
	 * Same steps as init(VirtualPlayer); the player only picks the avatar by sex and, when
	 * non-null, turns on fight power and the maxima.
	 */
	public PetSnap initByVirtualPlayer(VirtualPlayer _player) {
		this.snap = this.data.getSnap();
		getVisibleList();
		this.snap.name = this.model.name;
		this.snap.quality = this.model.quality;
		this.snap.speed = this.model.speed;
		this.snap.moveSpeed = this.model.moveSpeed;
		if ((_player != null) && (_player.getData().sex == ESex.WOMAN))
			this.snap.avatarID = this.model.avatarWomanID;
		else
			this.snap.avatarID = this.model.avatarMaleID;

		int level = this.data.level;

		this.snap.magicAttack = (this.model.magicAttackGrowp * level);
		this.snap.magicDefense = (this.model.magicDefenseGrowp * level);
		this.snap.physicsAttack = (this.model.physicsAttackGrowp * level);
		this.snap.physicsDefense = (this.model.physicsDefenseGrowp * level);
		this.snap.dodge = (this.model.dodgeGrowp * level);
		this.snap.hit = (this.model.hitGrowp * level);
		this.snap.speed = (this.model.speedGrowp * level);
		this.snap.crit = (this.model.critGrowp * level);

		this.snap.type = this.model.type;
		this.snap.attackType = this.model.attackType;

		PetLevelUp levelup = PetService.getInstance().getUpgradeInfo(this.snap.quality, this.snap.level);
		if (levelup != null) {
			this.snap.fightFate = 0.0F;
			this.snap.nextExp = levelup.exp;
		}

		if (_player != null) {
			this.snap.finghtPower = PetService.getInstance().calPetAbilityToFight(this.snap);

			this.snap.maxMagicAttack = (this.model.magicAttackTrain + this.model.magicAttackLimit * this.data.level);
			this.snap.maxDodge = (this.model.dodgeTrain + this.model.dodgeLimit * this.data.level);
			this.snap.maxMagicDefense = (this.model.magicDefenseTrain + this.model.magicDefenseLimit * this.data.level);
			this.snap.maxPhysicsAttack = (this.model.physicsAttackTrain + this.model.physicsAttackLimit * this.data.level);
			this.snap.maxPhysicsDefense = (this.model.physicsDefenseTrain + this.model.physicsDefenseLimit * this.data.level);

			this.snap.maxHit = (this.model.hitTrain + this.model.hitLimit * this.data.level);
			this.snap.maxSpeed = (this.model.speedTrain + this.model.speedLimit * this.data.level);
			this.snap.maxCrit = (this.model.critTrain + this.model.critLimit * this.data.level);
		}

		return this.snap;
	}

	/**
	 * Same steps for a Player; a null player falls back to the male avatar and skips fight power
	 * and the maxima.
	 */
	public PetSnap initByPlayer(Player _player) {
		this.snap = this.data.getSnap();
		getVisibleList();
		this.snap.name = this.model.name;
		this.snap.quality = this.model.quality;
		this.snap.speed = this.model.speed;
		this.snap.moveSpeed = this.model.moveSpeed;
		if ((_player != null) && (_player.getData().sex == ESex.WOMAN))
			this.snap.avatarID = this.model.avatarWomanID;
		else
			this.snap.avatarID = this.model.avatarMaleID;

		int level = this.data.level;

		this.snap.magicAttack = (this.model.magicAttackGrowp * level);
		this.snap.magicDefense = (this.model.magicDefenseGrowp * level);
		this.snap.physicsAttack = (this.model.physicsAttackGrowp * level);
		this.snap.physicsDefense = (this.model.physicsDefenseGrowp * level);
		this.snap.dodge = (this.model.dodgeGrowp * level);
		this.snap.hit = (this.model.hitGrowp * level);
		this.snap.speed = (this.model.speedGrowp * level);
		this.snap.crit = (this.model.critGrowp * level);

		this.snap.type = this.model.type;
		this.snap.attackType = this.model.attackType;

		PetLevelUp levelup = PetService.getInstance().getUpgradeInfo(this.snap.quality, this.snap.level);
		if (levelup != null) {
			this.snap.fightFate = 0.0F;
			this.snap.nextExp = levelup.exp;
		}

		if (_player != null) {
			this.snap.finghtPower = PetService.getInstance().calPetAbilityToFight(this.snap);

			this.snap.maxMagicAttack = (this.model.magicAttackTrain + this.model.magicAttackLimit * this.data.level);
			this.snap.maxDodge = (this.model.dodgeTrain + this.model.dodgeLimit * this.data.level);
			this.snap.maxMagicDefense = (this.model.magicDefenseTrain + this.model.magicDefenseLimit * this.data.level);
			this.snap.maxPhysicsAttack = (this.model.physicsAttackTrain + this.model.physicsAttackLimit * this.data.level);
			this.snap.maxPhysicsDefense = (this.model.physicsDefenseTrain + this.model.physicsDefenseLimit * this.data.level);

			this.snap.maxHit = (this.model.hitTrain + this.model.hitLimit * this.data.level);
			this.snap.maxSpeed = (this.model.speedTrain + this.model.speedLimit * this.data.level);
			this.snap.maxCrit = (this.model.critTrain + this.model.critLimit * this.data.level);
		}

		return this.snap;
	}

	/**
	 * Only an init call with a non-null player sets this value; otherwise it is whatever the
	 * record's snap carried.
	 */
	public int getFightPower() {
		return this.snap.finghtPower;
	}

	public TPet getData() {
		return this.data;
	}

	/**
	 * Swaps only the record; model stays the template chosen in the constructor, and snap is
	 * unchanged until the next init call.
	 */
	public void setData(TPet _petData) {
		this.data = _petData;
	}

	/**
	 * Rebuilds the snap through init with this player before returning it, so a non-null player
	 * gets fresh fight power and maxima.
	 */
	public PetSnap getSnap(Player _player) {

		init(_player);
		return this.snap;
	}

	public PetSnap getSnap() {
		return this.snap;
	}

	public PetTemple getModel() {
		return this.model;
	}
}
