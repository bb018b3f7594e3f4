/*
 * Holds the rewards granted when a quest is completed: experience, cultivation points, copper,
 * ingots, honor, and item lists. Each field carries a display label through the Property
 * annotation. One item list applies to every occupation, and three more are tied to specific
 * occupations. formatOccupationAward copies those three into occupationItemTable keyed by
 * EOccupation, so it must run after the lists are filled before the table can be used.
 */
package com.evrabex.task.entity;

import com.elvenia.rpg.ability.AbilitiesList;
import com.elvenia.rpg.ability.AbstractAbility;
import com.elvenia.rpg.quest.QuestItem;
import com.evrabex.share.data.EOccupation;

import java.io.ObjectStreamException;
import java.util.HashMap;

@com.g2d.annotation.Property("[神作]<完成奖励> ............完成任务后的奖励")
public class Award extends QuestItem.Result {
	@com.g2d.annotation.Property("经验")
	
	public int exp;

	@com.g2d.annotation.Property("修为")
	
	public int skilPoint;

	@com.g2d.annotation.Property("铜币")
	
	public int money;
	
    @com.g2d.annotation.Property("元宝")
    
    public int gold;

	@com.g2d.annotation.Property("功勋")
	
	public int honor;
	
    @com.g2d.annotation.Property("所有职业都可以获得的奖励物品列表")
    public AwardItemList itemList;
    
    @com.g2d.annotation.Property("灵修职业可以获得的奖励物品列表")
    public AwardItemList mageItemList;
    
    @com.g2d.annotation.Property("巫修职业可以获得的奖励物品列表")
    public AwardItemList priestItemList;
    
    @com.g2d.annotation.Property("体修职业可以获得的奖励物品列表")
    public AwardItemList warriorItemList;
    
    /**
     * Stays null until formatOccupationAward runs with a non-null mageItemList, and unlike the
     * other fields it has no Property label.
     */
    public HashMap<EOccupation, AwardItemList> occupationItemTable;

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
		/**
		 * Returning this makes deserialization yield the object that was just read.
		 */
		protected Object readResolve() throws ObjectStreamException{
			return this;
		}
	}

	/**
	 * Only mageItemList is checked, so priest and warrior entries are stored even when they are
	 * null, and each call replaces the table with a new map.
	 */
	public void formatOccupationAward(){
		if (mageItemList != null) {
			occupationItemTable = new HashMap<EOccupation, AwardItemList>();
			occupationItemTable.put(EOccupation.MAGE, mageItemList);
			occupationItemTable.put(EOccupation.PRIEST, priestItemList);
			occupationItemTable.put(EOccupation.WARRIOR, warriorItemList);
		}
	}

}
