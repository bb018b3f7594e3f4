/*
 * Supplies the ability classes a scene may use: a set of scene ability types, one array for scene
 * regions and one for scene actors. The constructor builds all three. The getters hand back those
 * same objects rather than copies, so a change a caller makes to them is seen by every later
 * caller. getEditAdapters returns null.
 */
package com.evrabex.plugin;

import com.elvenia.rpg.scene.SceneAbilityManager;
import com.g2d.editor.property.PropertyEditor;
import com.g2d.studio.sample.scene.EatSceneAbilityManager;
import com.evrabex.npc.ability.AnimateAfterDie;
import com.evrabex.npc.ability.BattleTeam;
import com.evrabex.npc.function.system.ability.ExchangeGoodsAbility;
import com.evrabex.npc.function.system.ability.PerfectAccountAbility;
import com.evrabex.npc.function.system.ability.RecruitPartnerAbility;
import com.evrabex.npc.function.system.ability.ShopAbility;
import com.evrabex.scene.ability.InteractiveCondition;
import com.evrabex.scene.ability.RebirthPlace;
import com.evrabex.scene.ability.SceneElements;
import com.evrabex.scene.ability.SceneType;
import com.evrabex.share.ability.SceneAreaEventAbility;
import com.evrabex.share.ability.SceneEnvMusicAbility;
import com.evrabex.share.ability.ShowDungeonAbility;

import java.util.LinkedHashSet;
import java.util.Set;

public class MrSceneAbilityManager extends SceneAbilityManager {

	/**
	 * LinkedHashSet keeps the classes in the order they are added below and ignores duplicates, so
	 * iteration runs from SceneType first to SceneElements last.
	 */
	private Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
	
	private Class<?>[] regionAbilities;
	private Class<?>[] extActorAbilities;
	
	public MrSceneAbilityManager() {
		this.classes.add(SceneType.class);
		this.classes.add(EatSceneAbilityManager.InhibitItem.class);
		this.classes.add(InteractiveCondition.class);
		this.classes.add(RebirthPlace.class);
		this.classes.add(SceneElements.class);
		
		this.regionAbilities = new Class<?>[]{
				SceneAreaEventAbility.class,
				ShowDungeonAbility.class,
				SceneEnvMusicAbility.class,
		};
		
		// Array order follows this listing, with ShopAbility first. Unlike the set above, this
		// array keeps any duplicates.
		this.extActorAbilities = new Class<?>[]{
				ShopAbility.class, // npc商店能力
				BattleTeam.class, // 战斗队伍
				AnimateAfterDie.class, // 死亡后动画
				PerfectAccountAbility.class, // Npc结账能力
				ExchangeGoodsAbility.class, // Npc兑换物品能力
				RecruitPartnerAbility.class, // Npc招募佣兵能力
				};		
	}
	
	@Override
	public Set<Class<?>> getAllTypes() {
		return this.classes;
	}
	
	@Override
	public Set<PropertyEditor<?>> getEditAdapters() {
		return null;
	}
	
	@Override
	public Class<?>[] getSceneRegionExtAbilities() {
		return this.regionAbilities;
	}
	
	@Override
	public Class<?>[] getSceneActorExtAbilities() {
		return this.extActorAbilities;
	}
}
