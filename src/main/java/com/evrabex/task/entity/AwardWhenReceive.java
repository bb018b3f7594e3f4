/*
 * Describes what a player gets on accepting a quest: a list of reward items and optional battle
 * settings. Reward items are AwardItemInfo entries held by this file's own AwardItemList, which
 * are separate classes from the same-named ones in Award. BattleTriggerInfo keeps two assisting
 * unit ids in its own fields and the enemy monsters in a nested BattleTriggerMonsterInfoList. Each
 * monster entry is a BattleTriggerMonsterInfo holding one unit id. The toString methods on the
 * lists report entry counts, while the entry types return null.
 */
package com.evrabex.task.entity;

import com.elvenia.rpg.ability.AbilitiesList;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.quest.QuestItem;

import java.io.ObjectStreamException;

@com.g2d.annotation.Property("[神作]<接取奖励> ............接取任务后的获得的物品或触发的战斗")
public class AwardWhenReceive extends QuestItem.Result {
	@com.g2d.annotation.Property("奖励的物品列表")
	public AwardItemList itemList;
	
	
	@com.g2d.annotation.Property("接取任务后触发的战斗信息")
	public BattleTriggerInfo battleTriggerInfo;
	
	@com.g2d.annotation.Property("奖励物品信息列表")
	public static class AwardItemList extends AbilitiesList
	{
		@Override
		public Class<?>[] getSubAbilityTypes(){
			return new Class<?>[]{
				AwardItemInfo.class
			};
		}
		@Override
		public String toString(){
			return String.valueOf(getAbilitiesCount()) + "个物品";
		}
	}
	
	@com.g2d.annotation.Property("奖励的物品信息")
	public static class AwardItemInfo extends AbstractAbility
	{
		@com.g2d.annotation.Property("物品编号")
		@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.ITEM_ID)
		
		public int itemID;

		@com.g2d.annotation.Property("数量")
		
		public int number;

		@com.g2d.annotation.Property("是否自动使用")
		
		public boolean isAutoUse;

		public AwardItemInfo(){}
		@Override
		public boolean isMultiField(){
			return true;
		}
		@Override
		public String toString(){
			return null;
		}
		
		protected Object readResolve() throws ObjectStreamException{
			return this;
		}
	}
	
	@com.g2d.annotation.Property("接取任务后触发的战斗相关信息")
	public static class BattleTriggerInfo extends AbilitiesList
	{
		@com.g2d.annotation.Property("战斗协助NPC-1，填写怪物模板编号")
		@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.UNIT_ID)
		
		public int npc1ID;
		
		@com.g2d.annotation.Property("战斗协助NPC-2，填写怪物模板编号")
		@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.UNIT_ID)
		
		public int npc2ID;
		
		/**
		 * Holds the enemy entries for the battle and may be null, in which case toString reports a
		 * count of 0.
		 */
		@com.g2d.annotation.Property("敌方怪物信息列表")
		
		public BattleTriggerMonsterInfoList monsterIDList;
		
		@Override
		public String toString(){
			// Example: npc1ID=5, npc2ID=0 and 3 entries give "协助战斗的单位编号：5,战斗目标怪物共有：3". The count
			// comes from monsterIDList, not from this list's own entries.
			return (npc1ID!=0?"协助战斗的单位编号："+npc1ID+",":"") 
					+(npc2ID!=0?"协助战斗的单位编号："+npc2ID+",":"")
					+"战斗目标怪物共有："+(monsterIDList!=null?monsterIDList.getAbilitiesCount():0);
		}
		
		/**
		 * Returns null instead of a type array, because the battle data lives in this class's own
		 * fields and in monsterIDList, not in sub-abilities.
		 */
		@Override
		public Class<?>[] getSubAbilityTypes(){
			return null;
		}
	}
	
	@com.g2d.annotation.Property("触发的战斗中的敌方怪物信息列表")
	public static class BattleTriggerMonsterInfoList extends AbilitiesList
	{
		@Override
		public Class<?>[] getSubAbilityTypes(){
			return new Class<?>[]{
				BattleTriggerMonsterInfo.class
			};
		}
		@Override
		public String toString(){
			return String.valueOf(getAbilitiesCount()) + "个怪物";
		}
	}
	
	
	@com.g2d.annotation.Property("触发的战斗中的敌方怪物信息")
	public static class BattleTriggerMonsterInfo extends AbstractAbility
	{
		@com.g2d.annotation.Property("怪物编号")
		@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.UNIT_ID)
		
		public int monsterID;

			public BattleTriggerMonsterInfo(){}
		@Override
		public boolean isMultiField(){
			return true;
		}
		@Override
		public String toString(){
			return null;
		}
		/**
		 * Returning this makes deserialization yield the object that was just read.
		 */
		protected Object readResolve() throws ObjectStreamException{
			return this;
		}
	}

}
