/*
 * Task target for clearing the dungeon named by dungeonID that reports PASS_DUNGEON as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............通关某副本")
public class PassDungeon extends Target {

	/**
	 * A plain int with no PropertyAdapter tag.
	 */
	@Property(value = "副本编号")
	public int dungeonID;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.PASS_DUNGEON;
	}

}
