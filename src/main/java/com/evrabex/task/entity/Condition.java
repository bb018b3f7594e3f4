/*
 * Lists the requirements for accepting a quest: a prerequisite quest id, role level, honor, guild
 * membership, occupation, camp, and an open and close time given as cron expressions. By default
 * needGuild is false, occupation and camp are NONE, and both cron fields are null.
 */
package com.evrabex.task.entity;

import com.elvenia.rpg.quest.QuestItem;
import com.elvenia.util.task.CronExpression;
import com.evrabex.share.data.ECamp;
import com.evrabex.share.data.EOccupation;

@com.g2d.annotation.Property("[神作]<接取条件> ............任务接取条件")
public class Condition extends QuestItem.Tag {
	@com.g2d.annotation.Property("需要完成的任务的编号")
	@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.QUEST_ID)
	
	public int completedTaskID;
	
	@com.g2d.annotation.Property("角色等级")
	
	public int roleLevel;

	@com.g2d.annotation.Property("功勋值")
	
	public int honor;

	@com.g2d.annotation.Property("是否需要加入仙盟")
	
	public boolean needGuild = false;

	@com.g2d.annotation.Property("职业")
	
	public EOccupation occupation = EOccupation.NONE;
	
	@com.g2d.annotation.Property("开放时间")
	@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.TIME_TASK)
	
	public CronExpression zStartTime;
	
	@com.g2d.annotation.Property("终止时间")
	@com.elvenia.rpg.anno.PropertyAdapter(com.elvenia.rpg.anno.PropertyType.TIME_TASK)
	
	public CronExpression zStopTime;

	@com.g2d.annotation.Property("阵营")
	
	public ECamp camp = ECamp.NONE;


	/**
	 * Returns null, so no failure message is built here.
	 */
	@Override
	public String getFailedString(){
		return null;

	}
}
