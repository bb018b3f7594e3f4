/*
 * Task target for gaining the honor amount held in value that reports GET_HONOR as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property("[神作]<任务目标> ............获取功勋")
public class GetHonor extends Target {

	@Property(value = "功勋值")
	public int value;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.GET_HONOR;
	}

}
