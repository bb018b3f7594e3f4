/*
 * Task target for enhancing any equipment that reports ENHANCE_EQUIPMENT as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............强化任意装备")
public class EnhanceEquipment extends Target {

	/**
	 * The enhancement level, kept as a byte, so its range is -128 to 127.
	 */
	@Property(value = "强化等级等级")
	public byte level;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.ENHANCE_EQUIPMENT;
	}

}
