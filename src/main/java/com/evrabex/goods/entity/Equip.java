/*
 * Wraps an equipment template and its inventory grid row, keeping the strengthen level and enchant
 * properties in a TEquipDynamicProperty that is serialized into the grid's dynamicPropertyDesc
 * blob. The constructor decodes that blob, first creating and storing one when it is absent, and
 * derives one EquipFightPropertyValue per template property as base value plus per-level bonus
 * times level. strength and changeLevel change the level, re-write the blob and rebuild those
 * values, while setDynamicProperty, initDynamicProperty and calEquipRemainDynamicProperty reroll
 * enchants through calEquipDynamicProperty. Price, probability and fee helpers and fillDynamicSnap
 * turn this state into snapshot data.
 */
package com.evrabex.goods.entity;

import com.evrabex.goods.ability.EquipmentPropertyAbility;
import com.evrabex.goods.data.EquipAddMagicConfig;
import com.evrabex.goods.data.EquipSnap;
import com.evrabex.goods.data.GoodsSnap;
import com.evrabex.goods.data.StrengthMoneyConfig;
import com.evrabex.goods.data.TAddMagicPropertySnap;
import com.evrabex.goods.data.TEquip;
import com.evrabex.goods.data.TEquipDynamicProperty;
import com.evrabex.goods.data.TMagicProperty;
import com.evrabex.goods.data.TStrengthPropertySnap;
import com.evrabex.goods.service.GoodsService;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.player.data.ESex;
import com.evrabex.player.data.TPlayer;
import com.evrabex.player.data.TPlayerAttach;
import com.evrabex.player.data.TPlayerGrid;
import com.evrabex.player.service.PlayerService;
import com.evrabex.share.RandomBuilder;
import com.evrabex.share.data.TAvatar;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.util.SQLUtil;
import com.evrabex.util.log.LogServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Equip extends Goods {

	/**
	 * One entry per template property, in the order propertyMap iterates; rebuilt by the
	 * constructor and initEquipNoOwner, and updated in place by strength and changeLevel.
	 */
	private EquipFightPropertyValue[] levelPropertyArr;
	/**
	 * Level and enchant list; every change to it is mirrored into playerGrid.dynamicPropertyDesc
	 * through SQLUtil.blobToBin so the grid row stays in step.
	 */
	private TEquipDynamicProperty equipDynamicProperty;

	public Equip(TEquip _data, TPlayerGrid _playerGrid) throws Exception {
		super(_data, _playerGrid);

		// Without a grid both fields stay unset; initEquipNoOwner is the method that fills them
		// for such an equip.
		if (_playerGrid == null) {
			return;
		}
		// initDynamicProperty writes a fresh blob into the grid, so the decode below always has
		// data to read.
		if (_playerGrid.dynamicPropertyDesc == null) {
			initDynamicProperty();
		}

		try {
			equipDynamicProperty = (TEquipDynamicProperty)SQLUtil.binToBlob(_playerGrid.dynamicPropertyDesc);
		} catch (Exception e) {
			LogServer.error(Equip.class, e);
			throw e;
		}

		// Example: base 100, per-level bonus 5, level 3 gives propertyValue 115 and baseValue 100.
		levelPropertyArr = new EquipFightPropertyValue[_data.propertyMap.size()];
		int j = 0;
		for (Map.Entry<EFightProperty, Integer> entry : _data.propertyMap.entrySet()) {
			EquipFightPropertyValue fightPropertyValue = new EquipFightPropertyValue();
			int result = calEquipStrengthPropertyValue(entry.getKey());
			fightPropertyValue.property = entry.getKey();
			// 强化加成
			fightPropertyValue.propertyValue = entry.getValue() + result * equipDynamicProperty.level;
			fightPropertyValue.baseValue = entry.getValue();
			levelPropertyArr[j++] = fightPropertyValue;
		}
	}


	public boolean strength() throws Exception {
		// At the template's maxStrengthLevel nothing changes and false is returned.
		if (equipDynamicProperty.level >= ((TEquip)getData()).maxStrengthLevel) {// 强化 
			return false;
		}
		equipDynamicProperty.level++;
		// The grid level is incremented on its own rather than copied from the dynamic level, so
		// both must already agree.
		playerGrid.level++;
		playerGrid.dynamicPropertyDesc = SQLUtil.blobToBin(equipDynamicProperty);
		for (EquipFightPropertyValue equipFightPropertyValue : levelPropertyArr) {
			int value = calEquipStrengthPropertyValue(equipFightPropertyValue.property);
			equipFightPropertyValue.propertyValue = value * equipDynamicProperty.level + equipFightPropertyValue.baseValue;
		}
		return true;
	}


	/**
	 * Uses level minus one, unlike the instance values: base 100, bonus 5 and _level 3 give 110
	 * here.
	 */
	public static Map<EFightProperty, Integer> getStrengthValue(TEquip _data, int _level) throws Exception {
		Map<EFightProperty, Integer> levelPropertyArr = new HashMap<EFightProperty, Integer>();
		for (Map.Entry<EFightProperty, Integer> entry : _data.propertyMap.entrySet()) {
			int result = calEquipStrengthPropertyValue(_data, entry.getKey());
			levelPropertyArr.put(entry.getKey(), entry.getValue() + result * (_level - 1));
		}
		return levelPropertyArr;
	}


	/**
	 * The Integer is unboxed, so every property in propertyMap needs an entry in
	 * strengthPropertyMap.
	 */
	public static int calEquipStrengthPropertyValue(TEquip _equip, EFightProperty _propertyType) {
		return _equip.strengthPropertyMap.get(_propertyType);
	}
	/**
	 * Below level 40 the result is 1; at level 40 newLvl is 5, giving 4.9 / (1 + 4.95) ≈ 0.82, and
	 * at 45 it is 4.9 / 6.95 ≈ 0.70.
	 */
	public double getBaseStrengthPropability() {
		int newLvl = equipDynamicProperty.level - 35;// 强化概率 超过35级后每5级降低一次
		return Math.max(newLvl,0) / 5 == 0 ? 1D : ( 4.9d / ((int)(newLvl*1d/5d) + 4.95d) );
	}
	/**
	 * 强化概率未加成
	 * @return
	 */
	public double getStrengthPropability(TPlayer _player) {
		// Returns 1 whatever the player or level.
		return 1;
	}

	/**
	 * 计算强化价格 ,品质强化金钱阶段,当前等级
	 * @return
	 */
	public int calEquipStrengthPrice() {
		int dangCi = getData().goodsQuality.getStrengthDangCi();
		// The money table is keyed by level plus five per quality step: level 3 at step 2 reads
		// key 13; a missing key yields a price of 0.
		int key = equipDynamicProperty.level + (dangCi * 5);
		StrengthMoneyConfig mc = GoodsService.getInstance().getStrengthMoneyMap().get(key);
		if (mc == null) {
			return 0;
		}
		return mc.consumeMoney;
	}


	public double calLevelUpMoney() {
		int level = equipDynamicProperty.level;
		// Example at level 10: base is max(-15, 2.5) = 2.5, exponent 3.579 + 0.98^0 = 4.579, num =
		// (int)(5 * sqrt(66.4) + 32) = 72.
		double base = level - 25 > level * 0.25 ? level - 25 : level * 0.25;
		double exponent = 3.579 + Math.pow(0.98, level - 49 > 0 ? level - 49 : 0);
		int num = (int)(5 * Math.sqrt(Math.pow(base, exponent)) + 32);
		double eg1 = 2 * Math.pow(level, 1.7) - 350;
		double eg2 = 4 * Math.pow(level, 1.4) + 20;
		double eg3 = 68 * Math.log10(level + 60) + level * 10;
		double tmp = eg2 > eg3 ? eg2 : eg3;
		// Continuing at level 10: eg1 ≈ -249.8, eg2 ≈ 120.5, eg3 ≈ 225.5, so eg = 225.5 * 0.08 ≈
		// 18.04 and the result is about 1299.
		double eg = (eg1 > tmp ? eg1 : tmp) * (level >= 25 ? 0.1 : 0.08);
		return num * eg;
	}


	public EquipFightPropertyValue[] getLevelPropertyArr() {
		return levelPropertyArr;
	}

	/**
	 * 附魔等级限制
	 */
	private static final int ADD_MAGIC_EQUIP_LEVEL_LIMIT = 25;

	public Equip copyEquip() throws Exception {
		// 创建一个新的TPlayerGrid  属性
		TPlayerGrid newPlayerGrid = new TPlayerGrid();
		// A new grid copies the owner, count, slot, end time and location; level and blob are set
		// below.
		newPlayerGrid.goodsId = data.templet_id;
		newPlayerGrid.playerID = playerGrid.playerID;
		newPlayerGrid.goodsCount = getPlayerGrid().goodsCount;
		newPlayerGrid.slotNum = getPlayerGrid().slotNum;
		newPlayerGrid.endTime = getPlayerGrid().endTime;
		newPlayerGrid.setLocationType(getPlayerGrid().locationType);

		TEquipDynamicProperty equipDynamicProperty = new TEquipDynamicProperty();

		List<TMagicProperty> addMagicPropertyList = new ArrayList<TMagicProperty>();

		equipDynamicProperty.magicProperties = addMagicPropertyList;

		// Each enchant is copied field by field so the copy's list shares no TMagicProperty
		// objects with this equip.
		for (TMagicProperty t : getEquipDynamicProperty().magicProperties) {
			TMagicProperty ta = new TMagicProperty();
			ta.property = t.property;
			ta.propertyValue = t.propertyValue;
			ta.quality = t.quality;
			addMagicPropertyList.add(ta);
		}

		equipDynamicProperty.level = this.equipDynamicProperty.level;
		newPlayerGrid.level = this.equipDynamicProperty.level;
		newPlayerGrid.dynamicPropertyDesc = SQLUtil.blobToBin(equipDynamicProperty);
		// The constructor reads the blob written above, which holds the level and enchants; the
		// property object is assigned to the copy afterwards.
		Equip goods = new Equip((TEquip)data, newPlayerGrid);
		goods.equipDynamicProperty = equipDynamicProperty;
		return goods;
	}

	public TEquipDynamicProperty getEquipDynamicProperty() {
		return equipDynamicProperty;
	}


	/**
	 * 计算装备附加属性
	 * @param _lockedList
	 * @throws Exception
	 */
	public void setDynamicProperty(List<EFightProperty> _lockedList) throws Exception {
		TEquip eq = (TEquip)getData();
		// The enchant config is looked up by the template's level limit through
		// TEquip.getQualityKey; when none matches the enchants stay as they are but the blob is
		// still rewritten.
		EquipAddMagicConfig equipAddMagic = GoodsService.getInstance().getEquipAddMagicDict().get(TEquip.getQualityKey(eq.levelLimit, GoodsService.getInstance().getEquipAddMagicDict()));
		if (equipAddMagic != null) {
			calEquipDynamicProperty(equipAddMagic, _lockedList);
		}
		playerGrid.dynamicPropertyDesc = SQLUtil.blobToBin(equipDynamicProperty);
	}

	/** 初始化附魔属性 */
	public void initDynamicProperty() throws Exception {
		TEquip eq = (TEquip)getData();
		EquipAddMagicConfig equipAddMagic = GoodsService.getInstance().getEquipAddMagicDict().get(TEquip.getQualityKey(eq.levelLimit, GoodsService.getInstance().getEquipAddMagicDict()));
		// Called from the constructor before equipDynamicProperty is decoded, so it starts a new
		// object there.
		if (equipDynamicProperty == null) {
			equipDynamicProperty = new TEquipDynamicProperty();
		}
		// A null locked list makes calEquipDynamicProperty fill every slot with each property's
		// minimum value at quality 0.
		calEquipDynamicProperty(equipAddMagic, null);
		if(playerGrid != null)
			playerGrid.dynamicPropertyDesc = SQLUtil.blobToBin(equipDynamicProperty);
	}

	/**
	 * 附魔打开，重算增加属性
	 * @param _equipAddMagic
	 */
	public void calEquipRemainDynamicProperty(EquipAddMagicConfig _equipAddMagic) {
		int propertyCount = ((TEquip)getData()).addMagicPropertyCount;
		int currentPropertyCount = getEquipDynamicProperty().magicProperties.size();

		// Only runs when the equip has fewer enchants than the template allows; every existing
		// enchant is locked so only the missing slots are drawn.
		if (propertyCount > currentPropertyCount) {// 重算

			List<EFightProperty> _lockedList = new ArrayList<EFightProperty>();

			for (TMagicProperty mp : getEquipDynamicProperty().magicProperties) {
				_lockedList.add(mp.property);
			}

			calEquipDynamicProperty(_equipAddMagic, _lockedList);

		}

	}

	private void calEquipDynamicProperty(EquipAddMagicConfig _equipAddMagic, List<EFightProperty> _lockedList) {
		int betweenCount = _equipAddMagic.betweenCount;
		boolean isAutoAddMagic = false;
		// Levels of zero or below are raised to 1 in both the dynamic property and the grid.
		if (equipDynamicProperty.level <= 0) {
			equipDynamicProperty.level = 1;
		}
		if (playerGrid.level <= 0) {
			playerGrid.level = 1;
		}
		if (_lockedList == null) {
			_lockedList = new ArrayList<EFightProperty>();
			isAutoAddMagic = true;
		}
		List<TMagicProperty> addMagicPropertyList = equipDynamicProperty.magicProperties;
		if (addMagicPropertyList == null) {
			equipDynamicProperty.magicProperties = new ArrayList<TMagicProperty>();
			addMagicPropertyList = equipDynamicProperty.magicProperties ;
		}
		List<TMagicProperty> tempList = new ArrayList<TMagicProperty>();
		// Unlocked enchants are collected first and removed afterwards, so the list is not
		// modified while being iterated.
		for (TMagicProperty t : addMagicPropertyList) {
			if (!_lockedList.contains(t.property)) {
				tempList.add(t);
			}
		}

		for (TMagicProperty g : tempList) {
			addMagicPropertyList.remove(g);
		}

		int propertyCount = ((TEquip)getData()).addMagicPropertyCount;
		// Slots to draw are the template count minus locked ones: 4 slots with 1 locked draws 3.
		propertyCount -= _lockedList.size();

		// EquipAddMagic 添加每条属性
		for (int j = 0; j < propertyCount; j++) {
			// Draws an index between 0 and addMagicMap.size() - 1 into propertyTypeList; a
			// property that is locked or already on the list is redrawn by undoing j.
			int randomValue = RandomBuilder.getInt(0, _equipAddMagic.addMagicMap.size() - 1);
			EFightProperty ep = _equipAddMagic.propertyTypeList.get(randomValue);
			if (_lockedList.contains(ep) || addMagicPropertyList.contains(ep)) {// 锁定属性与已有的相同
				j--;
				continue;
			}
			// 属性值存在的话重新random
			boolean isExists = false;
			for (TMagicProperty mp : addMagicPropertyList) {
				if (mp.property == ep) {
					isExists = true;
					break;
				}
			}
			if (isExists) {
				j--;
				continue;
			}
			// 品质获取
			String probability = _equipAddMagic.probability;// 0.4;0.5;0.1 品质几率
			String[] probabilityArr = probability.split(";");
			// 装备附魔配置
			int minValue = Integer.valueOf(_equipAddMagic.addMagicMap.get(ep)[0]);
			int maxValue = Integer.valueOf(_equipAddMagic.addMagicMap.get(ep)[1]);
			// 各品质等级对应的取值区间
			int temp[][] = new int[betweenCount][2];
			for (int m = 0; m < betweenCount; m++) {
				if (m == 0) {
					temp[m] = new int[] {minValue,maxValue / betweenCount};
				}
				else if (m == betweenCount - 1) {
					temp[m] = new int[] {maxValue * m / betweenCount,maxValue};
				}
				else {
					temp[m] = new int[] {maxValue * m / betweenCount,maxValue * (m + 1) / betweenCount};
				}

			}
			//randommap 0 - probabilityArr.size
			Map<Integer, Integer> m = new HashMap<Integer, Integer>();

			// The semicolon list gives one weight per band, scaled by 100: 0.4;0.5;0.1 becomes 40,
			// 50, 10; it needs at least betweenCount entries.
			for (int d = 0; d < betweenCount; d++) {
				m.put(d, (int)(Float.valueOf(probabilityArr[d]) * 100));
			}

			// The chosen key indexes the band and becomes the enchant's quality.
			int value = RandomBuilder.weightedRandom(m);
			int[] bet = temp[value];
			int propertyValue = RandomBuilder.getInt(bet[0],bet[1]);
			// Automatic enchanting overrides the roll with the minimum value and quality 0.
			if (isAutoAddMagic) {
				propertyValue = minValue;
				value = 0;
			}

			// 附加
			TMagicProperty addMagicProperty = new TMagicProperty();
			addMagicProperty.property = ep;
			addMagicProperty.propertyValue = propertyValue;
			addMagicProperty.quality = (byte)value;

			addMagicPropertyList.add(addMagicProperty);
		}

		equipDynamicProperty.magicProperties = addMagicPropertyList;
	}


	/**
	 * Instance form of the static lookup, reading this equip's own template; the same unboxing
	 * rule applies.
	 */
	public int calEquipStrengthPropertyValue(EFightProperty _propertyType) {
		return ((TEquip)getData()).strengthPropertyMap.get(_propertyType);
	}

	/** 调整强化等级 */
	public void changeLevel(int _increase) throws Exception {
		// Both level copies change here and the fight values are rebuilt.
		equipDynamicProperty.level += _increase;
		// The grid level is assigned from the result, so a negative _increase lowers both.
		playerGrid.level = equipDynamicProperty.level;
		playerGrid.dynamicPropertyDesc = SQLUtil.blobToBin(equipDynamicProperty);
		for (EquipFightPropertyValue equipFightPropertyValue : levelPropertyArr) {
			int value = calEquipStrengthPropertyValue(equipFightPropertyValue.property);
			equipFightPropertyValue.propertyValue = value * equipDynamicProperty.level + equipFightPropertyValue.baseValue;
		}
	}


	@Override
	public void setDynamicProperty() {

	}


	/** 附魔消费 */
	public int calEquipAddMagicConsume(EquipAddMagicConfig magicConfig) {
		return magicConfig.consumeLingShi;
	}

	/** 锁定价格 */
	public int calEquipAddMagicLockFee(List<EFightProperty> lockedList) {
		// Fee depends only on how many properties are locked.
		int lockCount = lockedList.size();
		return calEquipAddMagicLockFee(lockCount);
	}

	private int calEquipAddMagicLockFee(int lockCount) {
		// 0 locks cost 0, 1 costs 5, 2 cost 15, 3 cost 30, and 4 or more cost 50.
		if (lockCount == 0) {
			return 0;
		}
		else if (lockCount == 1) {
			return 5;
		}
		else if (lockCount == 2) {
			return 15;
		}
		else if (lockCount == 3) {
			return 30;
		}
		else {
			return 50;
		}
	}


	@Override
	public boolean canBeUse() {
		return false;
	}


	@Override
	public void fillDynamicSnap(GoodsSnap _tGoodsSnap, TPlayer _player, TPlayerAttach _playerAttach) {
		EquipSnap equipSnap = (EquipSnap)_tGoodsSnap;
		// Avatar is chosen by the player's sex; an empty or null template value falls back to the
		// player's default for this slot.
		equipSnap.avatar = _player.sex == ESex.MALE ? ((TEquip)getData()).maleAvatar : ((TEquip)getData()).femaleAvatar;

		if (equipSnap.avatar == null || "".equals(equipSnap.avatar)) {
			equipSnap.avatar = PlayerService.getInstance().getDefaultAvatarInfo(
					_player.occupation, _player.sex, EAvatarPosition.get(equipSnap.actionPosition));
		}
		// The arm avatar uses the same fallback, with the ARM slot.
		equipSnap.armAvatar = _player.sex == ESex.MALE ? ((TEquip)getData()).maleArmAvatar : ((TEquip)getData()).femaleArmAvatar;

		if (equipSnap.armAvatar == null || "".equals(equipSnap.armAvatar)) {
			equipSnap.armAvatar = PlayerService.getInstance().getDefaultAvatarInfo(
					_player.occupation, _player.sex, EAvatarPosition.ARM);
		}

		if (getEquipDynamicProperty() != null) {

			equipSnap.level = getEquipDynamicProperty().level;

			int decMoney = calEquipStrengthPrice();// 强化消费
			equipSnap.strengthMoney = decMoney;
			addMagic(equipSnap); // 附魔属性

			// The config is keyed by the snapshot's levelLimit, not read from the template
			// directly.
			EquipAddMagicConfig equipAddMagic = GoodsService.getInstance().getEquipAddMagicDict().get(TEquip.getQualityKey(equipSnap.levelLimit, GoodsService.getInstance().getEquipAddMagicDict()));
			int totalLingShi = calEquipAddMagicConsume(equipAddMagic);
			int magicCount = ((TEquip)getData()).addMagicPropertyCount;
			// Index i holds the enchant cost with i locks: base 100 and 3 slots give [100, 105,
			// 115, 130].
			int[] magicWithLockConsume = new int[magicCount + 1];
			magicWithLockConsume[0] = totalLingShi;
			for (int i = 1; i <= magicCount; i++) {
				magicWithLockConsume[i] = calEquipAddMagicLockFee(i) + totalLingShi;
			}
			equipSnap.gold2LingShiScale = 2;
			equipSnap.lingShiWithLocks = magicWithLockConsume;
			// Runs only with a dynamic property, whose level it reads.
			addEquipStrengthProperty(equipSnap);// 强化加成
		}

	}


	private void addMagic(EquipSnap equipSnap) {
		TEquip eq = (TEquip)getData();
		ArrayList<TAddMagicPropertySnap> tAddMagicPropertySnapList = new ArrayList<TAddMagicPropertySnap>();
		TEquipDynamicProperty goodsDynamicProperty = getEquipDynamicProperty();
		List<TMagicProperty> addMagicPropertyList = goodsDynamicProperty.magicProperties;
		// Each enchant is paired with its configured min/max range from the config for the
		// template's level limit.
		for (TMagicProperty t : addMagicPropertyList) {
			EFightProperty propertyType = t.property;
			EquipAddMagicConfig equipAddMagicConfig = GoodsService.getInstance().getEquipAddMagicDict().get(TEquip.getQualityKey(eq.levelLimit, GoodsService.getInstance().getEquipAddMagicDict()));
			TAddMagicPropertySnap addMagicPropertySnap = t.getTAddMagicPropertySnap(equipAddMagicConfig.addMagicMap.get(propertyType));
			tAddMagicPropertySnapList.add(addMagicPropertySnap);
		}
		equipSnap.addMagicPropertyList = tAddMagicPropertySnapList;
	}

	/**
	 * 当前装备强化加成 与下次强化加成  装备基础属性
	 * @param equipSnap
	 */
	public void addEquipStrengthProperty(EquipSnap equipSnap) {
		// Without abilities the snapshot's strength list is left untouched.
		EquipmentPropertyAbility[] abstractAbilities = ((TEquip)getData()).getEquipmentPropertyAbilitys();
		if(abstractAbilities == null)
			return ;
		ArrayList<TStrengthPropertySnap> strengthPropertySnapList = new ArrayList<TStrengthPropertySnap>();
		TEquipDynamicProperty equipDynamicProperty = getEquipDynamicProperty();
		for(EquipmentPropertyAbility abstractAbility : abstractAbilities) {
			if(abstractAbility == null)
				continue;
			int value = abstractAbility.value;// 基础属性
			TStrengthPropertySnap strengthPropertySnap = new TStrengthPropertySnap();
			int strengthPropertyValue = calEquipStrengthPropertyValue(abstractAbility.propertyType);// 每级强化增加的属性
			((TEquip)getData()).propertyMap.put(abstractAbility.propertyType, value);
			// Example: base 50, bonus 3 per level, level 4 shows 62 now and 65 after the next
			// strengthen.
			strengthPropertySnap.currentPropertyValue = value + strengthPropertyValue * equipDynamicProperty.level;
			strengthPropertySnap.nextPropertyValue = value + strengthPropertyValue * (equipDynamicProperty.level + 1);
			strengthPropertySnap.property = abstractAbility.propertyType;
			strengthPropertySnapList.add(strengthPropertySnap);
		}
		equipSnap.strengthPropertySnapList = strengthPropertySnapList;
	}
/**
 * 根据level模板信息,创建一个无主的equip
 * @param _level
 */
	public void initEquipNoOwner(int _level, TEquipDynamicProperty _equipDynamicProperty) throws Exception {
		// A null argument starts with no enchants; otherwise the given object is adopted and not
		// copied.
		if (_equipDynamicProperty == null) {
			equipDynamicProperty = new TEquipDynamicProperty();
			
			equipDynamicProperty.level = _level;
			equipDynamicProperty.magicProperties = new ArrayList<TMagicProperty>();
		}else {
			equipDynamicProperty = _equipDynamicProperty;
			
			int propertyCount = ((TEquip)getData()).addMagicPropertyCount;
			int currentPropertyCount = getEquipDynamicProperty().magicProperties.size();
			
			// Adds a single placeholder enchant with value -1, however many slots are short.
			if (propertyCount > currentPropertyCount) {// 附魔属性不足时补一条占位属性
				TMagicProperty tp = new TMagicProperty();
				tp.property =EFightProperty.PHYSICS_ATTACK;
				tp.propertyValue=-1;
				equipDynamicProperty.magicProperties.add(tp);
			}
		}
		// Both branches end with the given level, overriding any level carried by the passed
		// object.
		equipDynamicProperty.level = _level;
		levelPropertyArr = new EquipFightPropertyValue[((TEquip)data).propertyMap.size()];
		int j = 0;
		// Same derivation as the constructor, using the level just set.
		for (Map.Entry<EFightProperty, Integer> entry : ((TEquip)data).propertyMap.entrySet()) {
			EquipFightPropertyValue fightPropertyValue = new EquipFightPropertyValue();
			int result = calEquipStrengthPropertyValue(entry.getKey());
			fightPropertyValue.property = entry.getKey();
			// 强化加成
			fightPropertyValue.propertyValue = entry.getValue() + result * equipDynamicProperty.level;
			fightPropertyValue.baseValue = entry.getValue();
			levelPropertyArr[j++] = fightPropertyValue;
		}
	}

	public void refreshAvatar(TAvatar _avatar, ESex _sex) {
		TEquip tequip = (TEquip)getData();
		// The sex picks male or female art; only the slot named by actionPosition is written, and
		// a null position changes nothing.
		String effect = _sex == ESex.MALE ? tequip.maleAvatar : tequip.femaleAvatar;
		EAvatarPosition avatarPosition = ((TEquip)getData()).actionPosition;
		if (avatarPosition != null) {
			switch (avatarPosition) {
			case HAIR: {
				_avatar.hair = effect;
				break;
			}
			case HAT: {
				_avatar.hat = effect;
				break;
			}
			case CLOTHES: {
				// Clothes also set the arm art, chosen by the same sex rule.
				String armEffect = _sex == ESex.MALE ? tequip.maleArmAvatar : tequip.femaleArmAvatar;
				_avatar.clothes = effect;
				_avatar.arm = armEffect;
				break;
			}
			case WEAPON: {
				_avatar.weapon = effect;
				break;
			}
			case BODY_BRIGHT: {
				_avatar.bodyMagicBright = effect;
				break;
			}
			case FOOT_BRIGHT: {
				_avatar.footMagicBright = effect;
				break;
			}
			case SHAWL: {
				_avatar.shawl = effect;
				break;
			}
			case WING: {
				_avatar.wing = effect;
				break;
			}
			default:
				break;
			}
		}
	}

	public void setEquipDynamicProperty(TEquipDynamicProperty equipDynamicProperty) {
		this.equipDynamicProperty = equipDynamicProperty;
	}
	
	public TEquipDynamicProperty cloneDynamicProperty(){
		// Deep copy through Java serialization, so TEquipDynamicProperty and its contents must be
		// Serializable; any failure surfaces as a RuntimeException.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bout);
			
			out.writeObject(equipDynamicProperty);
			out.flush();
			out.close();
			
			ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
			ObjectInputStream in = new ObjectInputStream(bin);
			return (TEquipDynamicProperty)in.readObject();
			
		} catch (Exception e) {
			throw new RuntimeException("can not covert from object to bytes",e);
		}
	}
}
