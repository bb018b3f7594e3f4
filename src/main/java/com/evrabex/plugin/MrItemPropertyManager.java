/*
 * Supplies ItemPropertyManager with the ability classes that items may carry. It overrides
 * getItemPropertyTypes to return a fixed array.
 */
package com.evrabex.plugin;

import com.elvenia.rpg.item.ItemPropertyManager;
import com.evrabex.effect.ability.FightDurativeAction;
import com.evrabex.goods.ability.BaoXiangToProp;
import com.evrabex.goods.ability.ChatFace;
import com.evrabex.goods.ability.EquipmentPropertyAbility;
import com.evrabex.goods.ability.ExpBook;
import com.evrabex.goods.ability.GiftPack;
import com.evrabex.goods.ability.MoneyPackage;
import com.evrabex.goods.ability.PetAblity;
import com.evrabex.goods.ability.PropertyChangerAction;
import com.evrabex.goods.ability.SkillBook;
import com.evrabex.goods.ability.SpecialBaoXiang;
import com.evrabex.share.ability.ImmediateAction;
import com.evrabex.skill.ability.CleanEffect;
import com.evrabex.skill.ability.EnhanceSkill;

/**
 * Registers the item property types: every ability marked with @ItemType, in the order of their type.
 */
public class MrItemPropertyManager extends ItemPropertyManager {

	@Override
	public Class<?>[] getItemPropertyTypes() {
		// The array stays in ascending order of the type numbers noted beside each entry, from 1
		// to 77, with gaps between them. A new ability goes at its number's place, and a fresh
		// array is built on every call.
		return new Class<?>[] { ImmediateAction.class, // 1
								PropertyChangerAction.class, // 2
								FightDurativeAction.class, // 3
								CleanEffect.class, // 4
								EquipmentPropertyAbility.class, // 5
								EnhanceSkill.class, // 6
								BaoXiangToProp.class, // 7
								PetAblity.class, // 12
								SkillBook.class, // 20
								MoneyPackage.class, // 25
								ChatFace.class, // 29
								SpecialBaoXiang.class, // 50
								ExpBook.class, // 56
								GiftPack.class }; // 77
	}
}
