/*
 * Task target for killing monsters of one template, held in monsterID, that reports KILL_MONSTER
 * as its type.
 */
package com.evrabex.task.entity.target;

import com.elvenia.rpg.anno.PropertyAdapter;
import com.elvenia.rpg.anno.PropertyType;
import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............杀怪")
public class KillMonster extends Target {

	/**
	 * PropertyAdapter tags this value as a unit ID, not an item ID.
	 */
	@Property(value = "怪物模板编号")
	@PropertyAdapter(PropertyType.UNIT_ID)
	public int monsterID;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.KILL_MONSTER;
	}

}
