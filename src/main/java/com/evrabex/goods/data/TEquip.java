/*
 * Template for equipment. subInit stores the goods abilities as EquipmentPropertyAbility, and
 * initSnap builds an EquipSnap from the limits and each ability's property and value.
 * initEquipBaseProperty copies each ability's value and strength bonus into the two property maps,
 * so it has an effect only after subInit has run. getQualityKey finds the level-range key of an
 * add-magic config map that holds a given level.
 */
package com.evrabex.goods.data;

import com.elvenia.net.io.Comment;
import com.elvenia.rpg.ability.AbstractAbility;
import com.evrabex.goods.ability.EquipmentPropertyAbility;
import com.evrabex.player.data.EAvatarPosition;
import com.evrabex.share.data.enums.EFightProperty;
import com.evrabex.share.entity.Fighter;
import com.evrabex.util.log.LogServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @comment 装备模板（装备，武器等）
 */
public class TEquip extends TGoods{
	//fields
	@Comment("所属套装")
	public String set;
	
	@Comment("是否能升级")
	public boolean canLevelUp;
	
	@Comment("是否是稀有装备")
	public boolean isRare;
	
	@Comment("装备对男效果")
	public String maleAvatar;
	
	@Comment("男衣服肩膀效果")
	public String maleArmAvatar;
	
	@Comment("装备对女作用效果")
	public String femaleAvatar;
	
	@Comment("女衣服肩膀效果")
	public String femaleArmAvatar;
	
	@Comment("作用部位")
	public EAvatarPosition actionPosition;
	
	@Comment("附灵属性数")
	public int addMagicPropertyCount;
	
	@Comment("装备的身体部位")
	public EEquipPosition bodypart;
	
	@Comment("装备能力")
	private EquipmentPropertyAbility[] equipmentPropertyAbilitys;
	
	@Comment("属性类型")
	public Map<EFightProperty, Integer> propertyMap = new HashMap<EFightProperty, Integer>();
	
	@Comment("强化属性加成")
	public Map<EFightProperty, Integer> strengthPropertyMap = new HashMap<EFightProperty, Integer>();
	
	@Comment("最大的强化等级")
	public int maxStrengthLevel;
	
    public EquipmentPropertyAbility[] getEquipmentPropertyAbilitys() {
		return equipmentPropertyAbilitys;
	}

	@Override
	public void subInit(AbstractAbility[] abilities) {
		// A cast failure is logged, not thrown. The array then keeps the entries cast before the
		// failure and nulls after it, which is why the readers skip null entries.
		try {
			// Null input leaves the earlier abilities unchanged.
			if(abilities != null){
				equipmentPropertyAbilitys = new EquipmentPropertyAbility[abilities.length];
		        for (int i = 0; i < abilities.length; i++) {
					equipmentPropertyAbilitys[i] = (EquipmentPropertyAbility)abilities[i];
				}
			}
		} catch (Exception e) {
			System.err.println("goods ability init error, [" + templet_id + ", " + name + "]");
			LogServer.error(TEquip.class, e);
		}
	}
	
	@Override
	public GoodsSnap initSnap() {
		EquipSnap equipemntSnap = new EquipSnap();
		equipemntSnap.occupationLimit = this.occupationLimit;
		equipemntSnap.levelLimit = this.levelLimit;
		equipemntSnap.maxStrengthLevel = this.maxStrengthLevel;
		// Without an action position, the snapshot keeps its own default for actionPosition.
		if(this.actionPosition != null){
			equipemntSnap.actionPosition = this.actionPosition.getTag();
		}
		
		EquipmentPropertyAbility[] abstractAbilities = getEquipmentPropertyAbilitys();
		ArrayList<TStrengthPropertySnap> strengthPropertySnapList = new ArrayList<TStrengthPropertySnap>();
		if(abstractAbilities != null){
			for (EquipmentPropertyAbility abstractAbility : abstractAbilities) {
				if(abstractAbility == null)
					continue;
				TStrengthPropertySnap strengthPropertySnap = new TStrengthPropertySnap();
				strengthPropertySnap.property = abstractAbility.propertyType;
				strengthPropertySnap.currentPropertyValue 	= abstractAbility.value;
				strengthPropertySnapList.add(strengthPropertySnap);
			}
		}
		// The list is set even when empty, so a null list never comes from here.
		equipemntSnap.strengthPropertySnapList = strengthPropertySnapList;
		return equipemntSnap;
	}

	public void initEquipBaseProperty(){
		EquipmentPropertyAbility[] abstractAbilities =  getEquipmentPropertyAbilitys();
		if(abstractAbilities == null)
			return;
		for (EquipmentPropertyAbility abstractAbility : abstractAbilities) {
			if(abstractAbility == null)
				continue;
			// A repeated property type overwrites the earlier value in both maps. The maps are not
			// cleared, so entries from earlier calls stay.
			propertyMap.put(abstractAbility.propertyType, abstractAbility.value);
			strengthPropertyMap.put(abstractAbility.propertyType, abstractAbility.strengthAddValue);
		}
	}
	
	@Override
	public boolean beUsed(Fighter user, Fighter target) {
		return false;
	}
	
	@Override
	public EGoodsType getType() {
		return EGoodsType.EQUIPMENT;
	}
	
	public EEquipPosition getBodyport() {
		return bodypart;
	}

	/**
	 * 获取等级所在的品质区间键（格式"起始等级-结束等级"），没有则返回null
	 */
	public static String getQualityKey(int limitLevel, Map<String, EquipAddMagicConfig> equipAddMagicDict) {
		String quality = null;
		// The first key in the map's iteration order whose range holds the level wins; this
		// matters only if ranges overlap.
		for (String key : equipAddMagicDict.keySet()) {
			//分隔两个等级值
			int bg = Integer.parseInt(key.split("-")[0]);
			int ed = Integer.parseInt(key.split("-")[1]);
			if(limitLevel >= bg && limitLevel <= ed){
				quality = key;
				break;
			}
		}
		return quality;
	}
}
