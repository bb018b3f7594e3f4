/*
 * Task target for the character reaching a set level that reports UPGRADE_LEVEL as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............角色升级")
public class UpgradeLevel extends Target {

	/**
	 * The level to reach, stored as a short, so its range is -32768 to 32767.
	 */
	@Property(value = "需要达到的等级")
	public short level;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.UPGRADE_LEVEL;
	}

}
