/*
 * Task target for a change of VIP level that reports CHANGE_VIP as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............改变VIP等级")
public class ChangeVip extends Target {

	/**
	 * Stored as a byte, so it can hold only -128 to 127.
	 */
	@Property(value = "VIP等级")
	public byte level;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.CHANGE_VIP;
	}

}
