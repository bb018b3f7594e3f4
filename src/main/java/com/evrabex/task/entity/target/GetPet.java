/*
 * Task target for getting the mount pet named by petID that reports GET_PET as its type.
 */
package com.evrabex.task.entity.target;

import com.g2d.annotation.Property;
import com.evrabex.task.entity.ETaskTargetType;
import com.evrabex.task.entity.Target;

@Property(value = "[神作]<任务目标> ............获得骑宠")
public class GetPet extends Target {

	@Property(value = "骑宠编号")
	public int petID;

	@Override
	public ETaskTargetType type() {
		return ETaskTargetType.GET_PET;
	}

}
