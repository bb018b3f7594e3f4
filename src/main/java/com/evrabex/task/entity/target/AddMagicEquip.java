/*
 * Task target with no fields of its own, labelled for equipment enchanting, that reports ADD_MAGIC
 * as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............装备附灵")
public class AddMagicEquip extends Target {

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.ADD_MAGIC;
	}

}
